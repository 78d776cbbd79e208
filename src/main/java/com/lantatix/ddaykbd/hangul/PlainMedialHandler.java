package com.lantatix.ddaykbd.hangul;

class PlainMedialHandler implements InputTransition {
    final SingleVowelComposer owner;

    PlainMedialHandler(SingleVowelComposer owner) {
        this.owner = owner;
    }

    @Override
    public ComposeResult onBackspace() {
        // A compound vowel is split to its first part. A simple vowel is removed and the state
        // returns to 2.
        char[] temp = owner.pendingChars;
        HangulSyllable current = owner.history.lastSyllable();
        if (HangulUtil.canDecomposeVowel(current.jamo, temp)) {
            owner.history.replaceLastSyllable(TimedHangulSyllable.fromChar(temp[0]));
        } else {
            owner.history.removeLast();
            owner.setState(2);
        }

        return owner.history.flushOldestTo(owner.result, 2);
    }

    @Override
    public ComposeResult onInput(HangulSyllable input) {
        char compound = HangulUtil.combineVowel(owner.history.lastSyllable().jamo, input.jamo);
        if (compound != 0) {
            owner.history.replaceLastSyllable(TimedHangulSyllable.fromChar(compound));
        } else {
            // Can be initial, medial or vowel
            if (input.hasJongseong) {
                // It is a consonant so add it to the queue
                owner.history.append(input);
                owner.setState(4);
            } else if (input.hasJungseong || input.hasChoseong) {
                // beginNewGroup runs first, so resetComposition's replaceCurrentGroup(null) acts on the new
                // empty syllable rather than the finished one.
                owner.history.beginNewGroup();
                owner.resetComposition();
                owner.history.replaceCurrentGroup(input);
                owner.setState(input.hasChoseong ? 2 : 1);
            } else {
                return null;
            }
        }

        return owner.history.flushOldestTo(owner.result, 2);
    }
}
