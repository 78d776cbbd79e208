/*
 * Handles input to a QwertyHangulComposer while the syllable has a final consonant: a consonant
 * may grow a compound final, a non-combining consonant commits the syllable, and a vowel moves the
 * final into a new syllable. Each result pairs the committed text, null when nothing is committed,
 * with the history's text as composing.
 */
package com.lantatix.ddaykbd.hangul;

/**
 * State 4: initial, vowel and final consonant.
 */
class FinalConsonantHandler implements InputTransition {
    final QwertyHangulComposer owner;

    FinalConsonantHandler(QwertyHangulComposer owner) {
        this.owner = owner;
    }

    @Override
    public ComposeResult onBackspace() {
        // canDecomposeConsonant writes the parts into this shared array, so temp[0] is the first
        // part.
        char[] temp = owner.pendingChars;
        char c = 0;
        HangulSyllable current = owner.history.lastSyllable();
        // Only a compound final keeps its first part. With a simple final, c stays 0 and the state
        // returns to 3.
        if (HangulUtil.canDecomposeConsonant(current.jamo, temp)) {
            c = temp[0];
        }

        owner.history.replaceLastSyllable(HangulUtil.getJamoInfo(c));
        if (c == 0) {
            owner.setState(3);
        }

        return owner.result.set(null, owner.history.getText());
    }

    @Override
    public ComposeResult onInput(HangulSyllable input) {
        // Stays null for input that is neither consonant nor vowel, and history is then left
        // unchanged.
        ComposeResult result = null;
        String temp = null;
        char prevChar = 0;

        HangulSyllable current = owner.history.lastSyllable();
        // The final may still combine with the input, for example ㄹ and ㄱ into ㄺ.
        char compound = HangulUtil.combineConsonant(current.jamo, input.jamo);

        if (compound != 0) {
            // The state stays 4, so a further consonant is tried against the new compound.
            owner.history.replaceLastSyllable(HangulUtil.getJamoInfo(compound));
        } else {
            // Can be initial, medial or vowel
            if (input.hasChoseong) {
                // A non-combining consonant commits the whole syllable, final included, and starts
                // a new one.
                temp = owner.history.getText();
                // temp must be read before reset, which in the base class empties the history.
                owner.reset();
                owner.history.replaceCurrentGroup(input);
                owner.setState(2);
            } else if (input.hasJungseong) {
                // The (last part of the) final consonant moves to the next syllable
                if (HangulUtil.canDecomposeConsonant(current.jamo, owner.pendingChars)) {
                    prevChar = owner.pendingChars[0];
                    compound = owner.pendingChars[1];
                } else {
                    compound = current.jamo;
                }
                // This must run before getText so the committed text no longer holds the moved
                // consonant. prevChar stays 0 for a simple final.
                owner.history.replaceLastSyllable(HangulUtil.getJamoInfo(prevChar));
                temp = owner.history.getText();
                owner.reset();
                // The moved consonant and the vowel form the new current group.
                owner.history.setPair(HangulUtil.getJamoInfo(compound), input);
                owner.setState(3);
            } else {
                return result;
            }
        }

        return owner.result.set(temp, owner.history.getText());
    }

}
