/*
 * Handles the SingleVowelComposer state in which the current group ends in a consonant that may
 * still become a compound or pass to the next syllable. A combining consonant merges in place, any
 * other consonant opens a new group in state 2, and a vowel takes the trailing consonant, or its
 * second part, into a new group in state 3.
 */
package com.lantatix.ddaykbd.hangul;

/**
 * Transition handler that edits its composer's shared history. Every accepted input and every
 * backspace ends by flushing through flushOldestTo with a limit of 2.
 */
class PlainFinalConsonantHandler implements InputTransition {

    final SingleVowelComposer context;

    PlainFinalConsonantHandler(SingleVowelComposer context) {
        this.context = context;
    }

    @Override
    public ComposeResult onBackspace() {
        char jongseong = 0;
        HangulSyllable last = context.history.lastSyllable();
        // If the last jamo splits, its first part stays behind. Otherwise the last syllable
        // becomes the zero char and control passes to state 3.
        if (HangulUtil.canDecomposeConsonant(last.jamo, context.pendingChars)) {
            // A compound keeps its first part, and the state stays as it is.
            jongseong = context.pendingChars[0];
        }
        context.history.replaceLastSyllable(TimedHangulSyllable.fromChar(jongseong));

        if (jongseong == 0) {
            context.setState(3);
        }

        return context.history.flushOldestTo(context.result, 2);
    }

    @Override
    public ComposeResult onInput(HangulSyllable ch) {
        char jongseong = 0;
        HangulSyllable prev = context.history.lastSyllable();
        // A non-zero result means the new jamo merges with the previous one, so the last syllable
        // is replaced in place and the state is kept.
        char ssang = HangulUtil.combineConsonant(prev.jamo, ch.jamo);

        if (ssang != 0) {
            context.history.replaceLastSyllable(TimedHangulSyllable.fromChar(ssang));
        }
        else if (ch.hasChoseong) {
            // Unlike a vowel, a new consonant leaves the previous group whole.
            context.history.beginNewGroup();
            context.resetComposition();
            context.history.replaceCurrentGroup(ch);
            context.setState(2);
        }
        else if (ch.hasJungseong) {
            // A vowel takes the trailing consonant into a new group. If that consonant splits, its
            // first part stays and the second leads the new group. Otherwise the whole consonant
            // moves and zero is left behind.
            TimedHangulSyllable vowel;
            if (HangulUtil.canDecomposeConsonant(prev.jamo, context.pendingChars)) {
                jongseong = context.pendingChars[0];
                // vowel holds the consonant that leads the new group; ch is the incoming vowel.
                vowel = TimedHangulSyllable.fromChar(context.pendingChars[1]);
            }
            else {
                // The cast needs the history's last entry to be a TimedHangulSyllable.
                vowel = (TimedHangulSyllable) prev;
            }
            // This runs before beginNewGroup so it edits the previous group; with a simple
            // consonant, jongseong is still 0.
            context.history.replaceLastSyllable(TimedHangulSyllable.fromChar(jongseong));
            context.history.beginNewGroup();
            context.resetComposition();
            // The new group becomes the moved consonant followed by the vowel.
            context.history.appendPair(vowel, ch);
            context.setState(3);
        }
        else {
            // Input that matches no branch returns null and leaves history unchanged.
            return null;
        }

        return context.history.flushOldestTo(context.result, 2);
    }
}
