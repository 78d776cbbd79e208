/*
 * Overwrites the QwertyHangulComposer's current group with each typed jamo and reports its text as
 * composing, committing nothing; backspace returns null and changes nothing.
 */
package com.lantatix.ddaykbd.hangul;

class AppendHandler implements InputTransition {
    final QwertyHangulComposer owner;

    AppendHandler(QwertyHangulComposer owner) {
        this.owner = owner;
    }

    @Override
    public ComposeResult onBackspace() {
        return null;
    }

    @Override
    public ComposeResult onInput(HangulSyllable input) {
        owner.history.replaceCurrentGroup(input);
        owner.setState(input.hasChoseong ? 2 : 1);
        return owner.result.set(null, owner.history.getText());
    }
}
