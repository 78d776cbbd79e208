/*
 * Transition handler for state 4, where the last syllable is a final consonant. It builds compound
 * finals, starts a new group on another consonant, and moves the final onto a following vowel.
 */
package com.lantatix.ddaykbd.hangul;

class JongseongState implements InputTransition {

    final CheonjiinComposer owner;

    JongseongState(CheonjiinComposer owner) {
        this.owner = owner;
    }

    @Override
    public ComposeResult onBackspace() {
        HangulSyllable last = owner.history.lastSyllable();
        char jamo = last.jamo;
        char jongseong = 0;

        // A final that splits in two keeps pendingChars[0]; otherwise the last syllable becomes
        // the zero jamo and the state drops to 3.
        if (HangulUtil.canDecomposeConsonant(jamo, owner.pendingChars)) {
            jongseong = owner.pendingChars[0];
        }

        owner.history.replaceLastSyllable(TimedHangulSyllable.fromChar(jongseong));
        if (jongseong == 0) {
            owner.setState(3);
        }

        return owner.history.flushOldestTo(owner.result, 2);
    }

    @Override
    public ComposeResult onInput(HangulSyllable next) {
        HangulSyllable current = owner.history.lastSyllable();
        char combined = HangulUtil.combineConsonant(current.jamo, next.jamo);
        char jongseong = 0;

        if (combined != 0) {
            owner.history.replaceLastSyllable(TimedHangulSyllable.fromChar(combined));
        }
        else if (next.hasChoseong) {
            // beginNewGroup comes before resetAll, so resetAll empties only the new group and the
            // finished syllable stays.
            owner.history.beginNewGroup();
            owner.resetAll();
            owner.history.replaceCurrentGroup(next);
            owner.setState(2);
        }
        else if (next.hasJungseong) {
            // The vowel takes the final as its initial. A split final keeps pendingChars[0] and
            // moves pendingChars[1]; an unsplit final moves whole and leaves 0. The cast requires
            // history to hold TimedHangulSyllable.
            TimedHangulSyllable vowel;
            if (HangulUtil.canDecomposeConsonant(current.jamo, owner.pendingChars)) {
                jongseong = owner.pendingChars[0];
                vowel = TimedHangulSyllable.fromChar(owner.pendingChars[1]);
            }
            else {
                vowel = (TimedHangulSyllable) current;
            }
            owner.history.replaceLastSyllable(TimedHangulSyllable.fromChar(jongseong));
            owner.history.beginNewGroup();
            owner.resetAll();
            owner.history.appendPair(vowel, next);
            owner.setState(3);
        }
        else {
            // Input with neither part leaves history untouched and returns null.
            return null;
        }

        return owner.history.flushOldestTo(owner.result, 2);
    }
}
