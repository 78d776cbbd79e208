/*
 * Transition handler for state 2, which a group enters when a consonant arrives.
 */
package com.lantatix.ddaykbd.hangul;

class ChoseongState implements InputTransition {

    final CheonjiinComposer owner;

    ChoseongState(CheonjiinComposer owner) {
        this.owner = owner;
    }

    @Override
    public ComposeResult onBackspace() {
        // Backspace drops the whole group and clears result before flushing.
        owner.resetAll();
        owner.result.clear();
        return owner.history.flushOldestTo(owner.result, 2);
    }

    @Override
    public ComposeResult onInput(HangulSyllable next) {
        HangulSyllable current = owner.history.lastSyllable();
        // Two consonants that combine replace the group and move to state 1. A consonant that does
        // not combine starts a new group and stays in state 2. A vowel joins the group and moves
        // to state 3.
        char ssang = HangulUtil.combineConsonant(current.jamo, next.jamo);

        if (ssang != 0) {
            TimedHangulSyllable replacement = TimedHangulSyllable.fromChar(ssang);
            owner.history.replaceCurrentGroup(replacement);
            owner.setState(1);
        }
        else if (!next.hasJungseong) {
            owner.history.beginNewGroup();
            owner.history.replaceCurrentGroup(next);
        }
        else {
            owner.history.append(next);
            owner.setState(3);
        }

        return owner.history.flushOldestTo(owner.result, 2);
    }
}
