/*
 * Handles a CheonjiinComposer whose current group ends in a vowel: further vowels merge into it, a
 * possible final joins the group, and any other jamo opens a new group. Every accepted input and
 * every backspace flushes through flushOldestTo with a limit of 2.
 */
package com.lantatix.ddaykbd.hangul;

class JungseongState implements InputTransition {

    final CheonjiinComposer owner;

    JungseongState(CheonjiinComposer owner) {
        this.owner = owner;
    }

    @Override
    public ComposeResult onBackspace() {
        HangulSyllable last = owner.history.lastSyllable();
        char jungseong = last.jamo;

        // A vowel that splits keeps its first part. Otherwise it is removed and control goes back
        // to state 2.
        if (HangulUtil.canDecomposeVowel(jungseong, owner.pendingChars)) {
            // The state stays as it is, since a vowel remains.
            owner.history.replaceLastSyllable(TimedHangulSyllable.fromChar(owner.pendingChars[0]));
        }
        else {
            owner.history.removeLast();
            owner.setState(2);
        }

        return owner.history.flushOldestTo(owner.result, 2);
    }

    @Override
    public ComposeResult onInput(HangulSyllable next) {
        HangulSyllable current = owner.history.lastSyllable();
        char combined = HangulUtil.combineVowel(current.jamo, next.jamo);

        // Combining vowels merge in place and keep the state.
        if (combined != 0) {
            owner.history.replaceLastSyllable(TimedHangulSyllable.fromChar(combined));
        }
        else if (next.hasJongseong) {
            // Tested before hasChoseong, so a consonant that can be a final joins this group in
            // state 4 instead of opening a new one.
            owner.history.append(next);
            owner.setState(4);
        }
        else if (next.hasJungseong || next.hasChoseong) {
            // Opening the group first makes replaceCurrentGroup store the input in the new group,
            // leaving the earlier one intact.
            owner.history.beginNewGroup();
            owner.resetAll();
            owner.history.replaceCurrentGroup(next);
            owner.setState(next.hasChoseong ? 2 : 1);
        }
        else {
            // Returns null and leaves history unchanged when the input fits no branch.
            return null;
        }

        return owner.history.flushOldestTo(owner.result, 2);
    }
}
