/*
 * SingleVowelComposer state after one consonant: a combining consonant forms a compound and moves
 * to state 1, another non-vowel starts its own group after the old one, and a vowel joins the
 * group and moves to state 3. Every path ends by flushing history with limit 2.
 */
package com.lantatix.ddaykbd.hangul;

class PlainConsonantHandler implements InputTransition {
    final SingleVowelComposer owner;

    PlainConsonantHandler(SingleVowelComposer owner) {
        this.owner = owner;
    }

    @Override
    public ComposeResult onBackspace() {
        owner.resetComposition();
        owner.result.clear();
        return owner.history.flushOldestTo(owner.result, 2);
    }

    @Override
    public ComposeResult onInput(HangulSyllable input) {
        char compound = HangulUtil.combineConsonant(owner.history.lastSyllable().jamo, input.jamo);
        if (compound != 0) {
            TimedHangulSyllable jamoInfo = TimedHangulSyllable.fromChar(compound);
            owner.history.replaceCurrentGroup(jamoInfo);
            owner.setState(1);
        } else if (!input.hasJungseong) {
            // beginNewGroup keeps the old consonant as its own group, so the new one does not
            // overwrite it.
            owner.history.beginNewGroup();
            owner.history.replaceCurrentGroup(input);
        } else {
            owner.history.append(input);
            owner.setState(3);
        }

        return owner.history.flushOldestTo(owner.result, 2);
    }
}
