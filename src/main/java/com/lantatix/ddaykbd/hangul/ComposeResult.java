/*
 * Holds the text an input step commits and the text still being composed; composers fill and clear
 * it, and every mutator returns this for chaining.
 */
package com.lantatix.ddaykbd.hangul;

public class ComposeResult {

    public StringBuilder committed = new StringBuilder();
    public StringBuilder composing = new StringBuilder();

    public ComposeResult clear() {
        committed.setLength(0);
        composing.setLength(0);
        return this;
    }

    public ComposeResult setComposing(CharSequence text) {
        composing.setLength(0);
        // Null or empty text leaves composing empty.
        if (text == null || text.length() <= 0) { return this; }
        composing.append(text);
        return this;
    }

    public ComposeResult set(CharSequence committed, CharSequence composing) {
        clear();
        if (committed != null && committed.length() > 0) {
            this.committed.append(committed);
        }
        if (composing != null && composing.length() > 0) {
            this.composing.append(composing);
        }
        return this;
    }

}
