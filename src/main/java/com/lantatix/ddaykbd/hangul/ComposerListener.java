package com.lantatix.ddaykbd.hangul;

/**
 * KoreanComposer calls onReset while a repeated key is awaited and onCommit otherwise.
 */
public interface ComposerListener {
    void onCommit();

    void onReset();
}
