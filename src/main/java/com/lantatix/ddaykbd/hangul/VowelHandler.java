/*
 * Handles a QwertyHangulComposer whose current group is a vowel or a compound jamo: backspace
 * splits compound jamo back apart, and input combines vowels.
 */
package com.lantatix.ddaykbd.hangul;

class VowelHandler implements InputTransition {
    final QwertyHangulComposer owner;

    VowelHandler(QwertyHangulComposer owner) {
        this.owner = owner;
    }

    @Override
    public ComposeResult onBackspace() {
        HangulSyllable current = owner.history.lastSyllable();
        // A compound consonant such as ㄳ shrinks to its first jamo ㄱ; the state becomes 2 only
        // when that jamo can be an initial.
        if (HangulUtil.canDecomposeConsonant(current.jamo, owner.pendingChars)) {
            HangulSyllable jamo = HangulUtil.getJamoInfo(owner.pendingChars[0]);
            owner.history.replaceCurrentGroup(jamo);
            if (jamo.hasChoseong) {
                owner.setState(2);
            }
        } else if (HangulUtil.canDecomposeVowel(current.jamo, owner.pendingChars)) {
            owner.history.replaceCurrentGroup(HangulUtil.getJamoInfo(owner.pendingChars[0]));
        } else {
            // A group that splits no further is discarded.
            owner.reset();
            owner.result.clear();
        }

        return owner.result.set(null, owner.history.getText());
    }

    @Override
    public ComposeResult onInput(HangulSyllable input) {
        // Check if it forms a compound with current
        char compound = HangulUtil.combineVowel(owner.history.lastSyllable().jamo, input.jamo);
        String temp = null;
        // With no compound, the current text is committed through temp and the input replaces the
        // group. The state changes to 2 only for an input that can be an initial; otherwise it
        // stays.
        if (compound == 0) {
            // Can be initial, medial or vowel
            temp = owner.history.getText();
            owner.history.replaceCurrentGroup(input);
            if (input.hasChoseong) {
                owner.setState(2);
            }
        } else {
            owner.history.replaceCurrentGroup(HangulUtil.getJamoInfo(compound));
        }

        return owner.result.set(temp, owner.history.getText());
    }
}
