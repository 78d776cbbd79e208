/*
 * Handles input to a CheonjiinComposer when no syllable is being built: the input starts a new
 * group and picks the next state, and a backspace is left to the owner's history to undo. Every
 * path that returns a result flushes through flushOldestTo with a limit of 2, passing
 * owner.result.
 */
package com.lantatix.ddaykbd.hangul;

import java.util.ArrayList;

class EmptyState implements InputTransition {

    final CheonjiinComposer owner;

    EmptyState(CheonjiinComposer owner) {
        this.owner = owner;
    }

    @Override
    public ComposeResult onBackspace() {
        // Returns null when there is no history or nothing to undo.
        if (owner.history != null && owner.history.backspace()) {
            // The state is not changed here, even when the history restores a group.
            return owner.history.flushOldestTo(owner.result, 2);
        }
        return null;
    }

    @Override
    public ComposeResult onInput(HangulSyllable next) {
        boolean append = true;

        // A consonant normally starts a group in state 2. While a digit cycle is pending after a
        // three-part group, a consonant that combines with that group's final is merged into it
        // instead: the empty group is dropped and the state becomes 4.
        if (next.hasChoseong) {
            owner.setState(2);
            if (owner.isComposing()) {
                int idx = owner.history.getGroupCount();
                // idx becomes the index of the latest group; only a group of exactly three
                // syllables is tried.
                if (idx > 0) {
                    idx--;
                    ArrayList<HangulSyllable> group = owner.history.getGroup(idx);
                    if (group.size() == 3) {
                        char ssang = HangulUtil.combineConsonant(group.get(2).jamo, next.jamo);
                        if (ssang != 0) {
                            // The empty group is removed first so that replaceLastSyllable edits
                            // the third syllable of the earlier group.
                            owner.history.removeEmptyGroup();
                            owner.history.replaceLastSyllable(TimedHangulSyllable.fromChar(ssang));
                            owner.setState(4);
                            append = false;
                        }
                    }
                }
            }
        }
        else {
            // A vowel moves to state 1 and is added as a new group.
            owner.setState(1);
        }

        if (append) {
            owner.history.replaceCurrentGroup(next);
        }

        return owner.history.flushOldestTo(owner.result, 2);
    }
}
