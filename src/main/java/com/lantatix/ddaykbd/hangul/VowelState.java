/*
 * Transition handler for state 1, editing the current group's vowel. Input merges with it where
 * combineVowel gives a result and otherwise starts a new group. Backspace splits the last jamo one
 * step or drops the group.
 */
package com.lantatix.ddaykbd.hangul;

class VowelState implements InputTransition {

    final CheonjiinComposer owner;

    VowelState(CheonjiinComposer owner) {
        this.owner = owner;
    }

    @Override
    public ComposeResult onBackspace() {
        HangulSyllable current = owner.history.lastSyllable();
        HangulSyllable target;

        // The consonant split is tried first; its first part stays as the group, and the state
        // moves to 2 only if that part has a choseong.
        if (HangulUtil.canDecomposeConsonant(current.jamo, owner.pendingChars)) {
            target = TimedHangulSyllable.fromChar(owner.pendingChars[0]);
            owner.history.replaceCurrentGroup(target);
            if (target.hasChoseong) {
                owner.setState(2);
            }
        }
        else if (HangulUtil.canDecomposeVowel(current.jamo, owner.pendingChars)) {
            target = TimedHangulSyllable.fromChar(owner.pendingChars[0]);
            owner.history.replaceCurrentGroup(target);
        }
        else {
            // Nothing to split, so the group is dropped and result is cleared before flushing.
            owner.resetAll();
            owner.result.clear();
        }

        return owner.history.flushOldestTo(owner.result, 2);
    }

    @Override
    public ComposeResult onInput(HangulSyllable next) {
        HangulSyllable current = owner.history.lastSyllable();
        char combined = HangulUtil.combineVowel(current.jamo, next.jamo);

        // No merge, so next opens a new group: a choseong moves to state 2, and other input keeps
        // state 1.
        if (combined == 0) {
            owner.history.beginNewGroup();
            owner.history.replaceCurrentGroup(next);
            if (next.hasChoseong) {
                owner.setState(2);
            }
        }
        else {
            owner.history.replaceCurrentGroup(TimedHangulSyllable.fromChar(combined));
        }

        return owner.history.flushOldestTo(owner.result, 2);
    }
}
