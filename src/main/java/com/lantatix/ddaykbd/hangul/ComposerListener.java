package com.lantatix.ddaykbd.hangul;

/**
 * SingleVowelComposer calls onReset while a repeated key is awaited and onCommit otherwise.
 */
public interface ComposerListener {
    void onCommit();

    void onReset();
}
