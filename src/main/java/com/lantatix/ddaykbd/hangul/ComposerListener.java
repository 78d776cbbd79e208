package com.lantatix.ddaykbd.hangul;

/**
 * KoreanComposer calls onReset while a repeated key is awaited and onCommit otherwise.
 */
public interface ComposerListener {
    void onCommit();

    void onReset();

    /**
     * HangulComposer shows the indicator while a digit cycle is pending: the multitap timer runs.
     */
    default void showIndicator() {
        onReset();
    }

    default void hideIndicator() {
        onCommit();
    }
}
