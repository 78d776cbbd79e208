/*
 * One composer state: it handles a key or a backspace and returns a ComposeResult or null.
 */
package com.lantatix.ddaykbd.hangul;

public interface InputTransition {
    ComposeResult onBackspace();

    ComposeResult onInput(HangulSyllable jamo);
}
