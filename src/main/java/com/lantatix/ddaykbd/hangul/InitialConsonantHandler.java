/*
 * Handles keys for a QwertyHangulComposer whose current group is one consonant: the consonant is
 * either combined with the new key, committed, or joined by a vowel.
 */
package com.lantatix.ddaykbd.hangul;

class InitialConsonantHandler implements InputTransition {
    final QwertyHangulComposer owner;

    InitialConsonantHandler(QwertyHangulComposer owner) {
        this.owner = owner;
    }

    @Override
    public ComposeResult onBackspace() {
        owner.reset();
        owner.result.clear();
        return owner.result;
    }

    @Override
    public ComposeResult onInput(HangulSyllable input) {
        HangulSyllable curr = owner.history.lastSyllable();
        String temp = null;
        // A second consonant that pairs with the first, such as ㄱ then ㅅ, becomes the compound ㄳ
        // in place of the group.
        char compound = HangulUtil.combineConsonant(curr.jamo, input.jamo);
        if (compound != 0) {
            HangulSyllable jamoInfo = HangulUtil.getJamoInfo(compound);
            owner.history.replaceCurrentGroup(jamoInfo);
            owner.setState(1);
        } else if (!input.hasJungseong) {
            // The old consonant is committed through temp, and the new key starts the group.
            temp = String.valueOf(curr.jamo);
            owner.history.replaceCurrentGroup(input);
        } else {
            owner.history.append(input);
            owner.setState(3);
        }

        return owner.result.set(temp, owner.history.getText());
    }
}
