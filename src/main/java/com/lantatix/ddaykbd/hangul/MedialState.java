/*
 * Transition handler for SingleVowelComposer that edits the current group's vowel. Input merges
 * with it where combineVowel gives a result and otherwise starts a new group; backspace splits the
 * last jamo one step or drops the composition. It mirrors VowelState, calling resetComposition
 * where VowelState calls resetAll.
 */
package com.lantatix.ddaykbd.hangul;

class MedialState implements InputTransition {

    final SingleVowelComposer context;

    MedialState(SingleVowelComposer context) {
        this.context = context;
    }

    @Override
    public ComposeResult onBackspace() {
        HangulSyllable last = context.history.lastSyllable();
        HangulSyllable target;

        // The consonant split is tried before the vowel split; its first part replaces the group,
        // and the state moves to 2 only if that part has a choseong.
        if (HangulUtil.canDecomposeConsonant(last.jamo, context.pendingChars)) {
            target = TimedHangulSyllable.fromChar(context.pendingChars[0]);
            context.history.replaceCurrentGroup(target);
            if (target.hasChoseong) {
                context.setState(2);
            }
        }
        else if (HangulUtil.canDecomposeVowel(last.jamo, context.pendingChars)) {
            target = TimedHangulSyllable.fromChar(context.pendingChars[0]);
            context.history.replaceCurrentGroup(target);
        }
        else {
            // Nothing to split, so the composition resets and result is cleared before flushing.
            context.resetComposition();
            context.result.clear();
        }

        return context.history.flushOldestTo(context.result, 2);
    }

    @Override
    public ComposeResult onInput(HangulSyllable ch) {
        char prevVowel = context.history.lastSyllable().jamo;
        char merged = HangulUtil.combineVowel(prevVowel, ch.jamo);

        // A zero from combineVowel means no merge: ch opens a new group, moving to state 2 if it
        // has a choseong and otherwise keeping the state.
        if (merged == 0) {
            context.history.beginNewGroup();
            context.history.replaceCurrentGroup(ch);
            if (ch.hasChoseong) {
                context.setState(2);
            }
        }
        else {
            context.history.replaceCurrentGroup(TimedHangulSyllable.fromChar(merged));
        }

        return context.history.flushOldestTo(context.result, 2);
    }

}
