/*
 * Begins a SingleVowelComposer syllable: the typed jamo replaces the current group, and the state
 * becomes 2 if it has an initial form, else 1. History is then flushed into the result with limit
 * 2.
 */
package com.lantatix.ddaykbd.hangul;

/**
 * State 0 for SingleVowelComposer: no current syllable.
 */
class PlainAppendHandler implements InputTransition {
    final SingleVowelComposer owner;

    PlainAppendHandler(SingleVowelComposer owner) {
        this.owner = owner;
    }

    @Override
    public ComposeResult onBackspace() {
        if (owner.history == null) {
            return null;
        }

        // Null when history is absent or when its backspace returns false.
        return owner.history.backspace() ? owner.history.flushOldestTo(owner.result, 2) : null;
    }

    @Override
    public ComposeResult onInput(HangulSyllable input) {
        owner.history.replaceCurrentGroup(input);
        owner.setState(input.hasChoseong ? 2 : 1);
        return owner.history.flushOldestTo(owner.result, 2);
    }
}
