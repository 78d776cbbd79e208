/*
 * Handles a QwertyHangulComposer whose last entry is a vowel. A vowel that combines with it
 * replaces it in place. A jamo with a final form is appended and the state becomes 4. Any other
 * jamo commits the current text and starts a new group.
 */
package com.lantatix.ddaykbd.hangul;

class MedialVowelHandler implements InputTransition {
    final QwertyHangulComposer owner;

    MedialVowelHandler(QwertyHangulComposer owner) {
        this.owner = owner;
    }

    @Override
    public ComposeResult onBackspace() {
        char[] temp = owner.pendingChars;
        HangulSyllable current = owner.history.lastSyllable();
        // pendingChars is a scratch buffer filled by canDecomposeVowel. A compound such as ㅘ
        // shrinks to ㅗ, while a simple vowel is removed and the state goes back to 2.
        if (HangulUtil.canDecomposeVowel(current.jamo, temp)) {
            owner.history.replaceLastSyllable(HangulUtil.getJamoInfo(temp[0]));
        } else {
            owner.history.removeLast();
            owner.setState(2);
        }

        return owner.result.set(null, owner.history.getText());
    }

    @Override
    public ComposeResult onInput(HangulSyllable input) {
        char compound = 0;
        ComposeResult result = null;
        String temp = null;
        char currentChar = owner.history.lastSyllable().jamo;
        compound = HangulUtil.combineVowel(currentChar, input.jamo);
        if (compound != 0) {
            owner.history.replaceLastSyllable(HangulUtil.getJamoInfo(compound));
        } else {
            // Can be initial, medial or vowel
            if (input.hasJongseong) {
                // It is a consonant so add it to the queue
                owner.history.append(input);
                owner.setState(4);
            } else if (input.hasJungseong || input.hasChoseong) {
                // The text is read before the new group replaces it, so temp holds the finished
                // syllable.
                temp = owner.history.getText();
                owner.reset();
                owner.history.replaceCurrentGroup(input);
                owner.setState(input.hasChoseong ? 2 : 1);
            } else {
                return result;
            }
        }

        return owner.result.set(temp, owner.history.getText());
    }
}
