/*
 * Composes Hangul where pressing a key twice in a row stands for its paired key, and rewrites some
 * two-syllable endings typed quickly with a shifted stroke. processChar lowercases the key unless
 * directInput is set, and turns an immediate repeat into the paired key after undoing the first
 * press. It feeds a TimedHangulSyllable to the current state handler, then checks the last two
 * syllables with isConflictPending and swaps them through replaceConflictSuffix. Besides handler
 * state and history, only lastKey carries over between calls; reset, resetComposition and
 * getResult all clear it.
 */
package com.lantatix.ddaykbd.hangul;

import com.lantatix.ddaykbd.data.SingleVowelConflictData;

import java.util.ArrayList;

/**
 * Hangul composer that supports repeated-key input and replacing two-character endings from
 * SingleVowelConflictData.
 */
public class SingleVowelComposer extends HangulComposerBase {
    protected static final String TAG = SingleVowelComposer.class.getSimpleName();

    /**
     * Column 0 is a key and column 1 is what pressing it twice in a row produces. acceptChar
     * refuses column-1 keys in lowercase form (y, u, i, b) unless directInput is set.
     */
    private static final char[][] DOUBLE_VOWEL_KEYS = {
        {'h', 'y'},
        {'j', 'u'},
        {'k', 'i'},
        {'n', 'b'},
        {'q', 'Q'},
        {'w', 'W'},
        {'e', 'E'},
        {'r', 'R'},
        {'t', 'T'},

        {'o', 'O'},
        {'p', 'P'}
    };

    /**
     * Compared with the createdAtMillis stamps in isConflictPending. Double-press detection uses
     * lastKey alone and has no time limit.
     */
    private static final long COMBINE_TIMEOUT_MS = 800; // 800ms 내에 입력되면 합성 모음

    /**
     * Serves as the minimum entries per syllable, the composing length that triggers the conflict
     * check, and the number of trailing characters replaced.
     */
    private static final int MIN_COMPOSE_LENGTH = 2;

    /**
     * 0 means no repeat is awaited; otherwise it is the previous key, always one from column 0 of
     * DOUBLE_VOWEL_KEYS.
     */
    private char lastKey;

    private boolean conflictEnabled = true;

    private boolean directInput = false;

    /**
     * On a double press, the first press is backspaced before the paired key is fed, so "hh" gives
     * one jamo. The input then goes to the state left after that backspace.
     */
    private ComposeResult composeKey(char key, boolean doubleVowel) {
        if (doubleVowel) {
            // The handler result of this backspace is dropped; only the state and history it
            // leaves behind matter.
            stateHandlers[currentState].onBackspace(); // remove first
        }

        ComposeResult result = null;
        if (key == '<') {
            result = stateHandlers[currentState].onBackspace();
        } else {
            // isShifted records that the jamo came from a double press, which isConflictPending
            // later requires of the third entry.
            TimedHangulSyllable jamo = new TimedHangulSyllable(key, doubleVowel);
            result = stateHandlers[currentState].onInput(jamo);
        }
        return result;
    }

    /**
     * Exact match on the first column. Returns null when no data is loaded or nothing matches.
     */
    private static String findConflictReplacement(String composing) {
        SingleVowelConflictData conflict = SingleVowelConflictData.singletone;
        if (conflict == null || conflict.conflict == null) {
            return null;
        }

        // Example: a row whose first entry equals the two-character composing text yields its
        // second entry. The first such row wins, and a matching row with fewer than two entries
        // throws.
        int size = conflict.conflict.size();
        for (int i = 0; i < size; i++) {
            if (conflict.conflict.get(i).get(0).equals(composing)) {
                return conflict.conflict.get(i).get(1);
            }
        }

        return null;
    }

    /**
     * Unlike reset, this clears only the current syllable and keeps earlier ones in history.
     */
    final void resetComposition() {
        super.resetState();
        // Emptying the current group drops the syllable being composed; the listener then hears
        // onCommit.
        if (history != null) {
            history.replaceCurrentGroup(null);
        }
        lastKey = 0;

        if (listener != null ) {
            listener.onCommit();
        }
    }

    /**
     * True only with exactly two syllables of at least two entries each, a vowel second in the
     * first syllable, and a shifted non-vowel typed within 800 ms after that vowel. The vowel
     * itself must also be under 800 ms old.
     */
    private boolean isConflictPending() {
        boolean result = false;
        if (!conflictEnabled) {
            return result;
        }

        if (history.getGroupCount() != 2) {
            return result;
        }

        ArrayList<HangulSyllable> syllable1 = history.getGroup(0);
        ArrayList<HangulSyllable> syllable2 = history.getGroup(1);

        int syllable1Length = syllable1.size();
        int syllable2Length = syllable2.size();

        if (syllable1Length < MIN_COMPOSE_LENGTH || syllable2Length < MIN_COMPOSE_LENGTH) {
            return result;
        }

        // The casts rely on every history entry being a TimedHangulSyllable, as composeKey and the
        // handlers create.
        TimedHangulSyllable second = (TimedHangulSyllable) syllable1.get(1);
        if (second != null && second.hasJungseong) {
            TimedHangulSyllable third = null;
            // With three entries the first syllable may carry the shifted final; with two, or four
            // or more, the second syllable's first entry is used.
            if (syllable1Length == 3) {
                third = (TimedHangulSyllable) syllable1.get(2);
                if (!third.isShifted) {
                    // A third entry in the first syllable is used only if it was shifted;
                    // otherwise the check falls to the second syllable's first entry.
                    third = (TimedHangulSyllable) syllable2.get(0);
                }
            } else {
                third = (TimedHangulSyllable) syllable2.get(0);
            }

            if (third != null && third.isShifted && !third.hasJungseong) {
                long curr = System.currentTimeMillis();
                // Example: vowel stamped at 1000, shifted consonant at 1300, check at 1500. Both
                // 500 and 300 are under 800, so the result is true. A check at 1900 fails even
                // though the pair itself was fast.
                if (curr - second.createdAtMillis < COMBINE_TIMEOUT_MS) {
                    long delta = third.createdAtMillis - second.createdAtMillis;
                    // delta must be positive, so entries stamped in the same millisecond do not
                    // count.
                    result = delta > 0 && delta < COMBINE_TIMEOUT_MS ;
                }
            }
        }
        return result;
    }

    /**
     * Looks up the last two composed characters. On a match, it removes them and re-adds the
     * replacement with one new syllable per character.
     */
    private void replaceConflictSuffix() {
        String composing = history.getText();

        int length = composing.length();

        // Example: text of four characters keeps its last two, exactly two is used whole, and one
        // character returns below.
        int charCount = length;
        if (length > MIN_COMPOSE_LENGTH) {
            charCount = 2;
            composing = composing.substring(length - charCount);
        }

        // Text shorter than two characters has nothing to replace.
        if (charCount < MIN_COMPOSE_LENGTH ) {
            return;
        }

        String value = findConflictReplacement(composing);

        if (value == null) {
            return;
        }

        // Called once for each of the two matched characters.
        history.backspace();
        // Each backspace drops the newest non-empty group, so this assumes each of the two
        // characters is one group.
        history.backspace();

        // Three slots fit the initial, medial and final jamo of one syllable; decomposeSyllable
        // reports how many it filled.
        char[] pendingChars = new char[3];
        int decomposed = 0;

        for (int i = 0; i < value.length(); i++) {
            char key = value.charAt(i);
            // Example: a replacement character 0xAC04 decomposes to ㄱ, ㅏ and ㄴ, which become three
            // entries of a new syllable.
            decomposed = HangulUtil.decomposeSyllable(key, pendingChars);
            // Every replacement character starts its own group, so the rebuilt history again has
            // one group per character.
            history.beginNewGroup();
            for (int j = 0; j < decomposed; j++) {
                history.append(TimedHangulSyllable.fromChar(pendingChars[j]));
            }
        }
    }

    /**
     * Takes effect on the next acceptChar and processChar; a repeat already awaited in lastKey is
     * kept.
     */
    public void setDirectInput(boolean directInput) {
        this.directInput = directInput;
    }

    @Override
    public boolean acceptChar(char key) {
        boolean accept = false;
        // Direct input accepts every letter as typed. Otherwise keys are lowercased first and keys
        // that only a double press produces are refused.
        if (directInput) {
            if (key >= 'a' && key <= 'z') {
                accept = true;
            } else if (key >= 'A' && key <= 'Z') {
                accept = true;
            } else if (key == '<' && hasComposing()) {
                accept = true;
            }
        } else {
            // Example: 'Y' becomes 'y' and is refused, since only "hh" produces it. 'Q' becomes
            // 'q' and is accepted.
            key = CharUtils.toLowerCase(key);
            if (key == '<' && hasComposing()) {
                accept = true;
            } else if ( key >= 'a' && key <= 'z') {
                if (CharUtils.containsInColumn(DOUBLE_VOWEL_KEYS, 1, key)) {
                    // Keys that are produced by a double key press are not accepted directly
                } else {
                    accept = true;
                }
            }
        }

        return accept;
    }

    @Override
    public ComposeResult processChar(char key) {
        if (!directInput) {
            // Lowercasing before the repeat test means 'H' followed by 'h' still counts as a
            // repeat.
            key = CharUtils.toLowerCase(key);
        }

        /* Before processing a key, check if combination can be made */
        ComposeResult result = null;
        boolean doubleVowel = false;

        /* Double key handling:
         * Pressing the same key twice yields its paired key, like 'hh' instead of 'y'.
         */
        if (lastKey != 0 && lastKey == key) {
            // Example: 'h' then 'h' sets lastKey to 'h' on the first call. The second call finds
            // index 0 and sends 'y' with doubleVowel set. A third 'h' starts a fresh 'h', since
            // lastKey is cleared below.
            doubleVowel = true;
            // idx is never -1 here, because lastKey is only ever set to a key found in column 0.
            int idx = CharUtils.indexOfInColumn(DOUBLE_VOWEL_KEYS, 0, key);
            key = DOUBLE_VOWEL_KEYS[idx][1];
        }

        result = composeKey(key, doubleVowel);

        // The conflict check runs only when the composing text is exactly two characters long
        // after this key.
        if (result != null && key != '<' && key != ' '
                && result.composing.length() == MIN_COMPOSE_LENGTH
                && isConflictPending()) {
            replaceConflictSuffix();
            // The returned composing text is replaced with the rewritten history, so the caller
            // sees the substituted syllables.
            result.setComposing(history.getText());
        }

        // Cleared on every key so only an immediate repeat counts. A completed double press does
        // not arm another one.
        lastKey = 0;
        // A null result, such as from a key with no jamo, arms nothing, so a later press of the
        // same key is handled as a first press.
        if (result != null && !doubleVowel
                && CharUtils.containsInColumn(DOUBLE_VOWEL_KEYS, 0, key)) {
            // Remember key to check a double key press later. Like `ㅓ + ㅓ = ㅕ`
            lastKey = key;
        }

        // The listener hears onReset while a repeat is awaited and onCommit otherwise.
        if (listener != null) {
            if (lastKey == 0) {
                listener.onCommit();
            } else {
                listener.onReset();
            }
        }

        return result;
    }

    @Override
    public void reset() {
        // Clears the whole history, unlike resetComposition.
        super.resetState();
        if (history != null) {
            history.clear();
        }
        lastKey = 0;

        if (listener != null ) {
            listener.onCommit();
        }
    }

    /**
     * Only isConflictPending reads this. Turning it off stops endings from being replaced but
     * leaves double presses working.
     */
    public void setConflictEnabled(boolean conflictEnabled) {
        this.conflictEnabled = conflictEnabled;
    }

    @Override
    public ComposeResult getResult() {
        // The superclass call is kept for its side effects; this always returns null and drops any
        // awaited repeat.
        super.getResult();
        lastKey = 0;
        return null;
    }

    @Override
    protected InputTransition[] createStateHandlers() {
        // The array index is the state number the handlers pass to setState, so the order must not
        // change.
        return new InputTransition[]{
                new PlainAppendHandler(this),     /* STATE_W            */
                new MedialState(this),            /* STATE_V            */
                new PlainConsonantHandler(this),  /* STATE_W_C          */
                new PlainMedialHandler(this),     /* STATE_W_C_V        */
                new PlainFinalConsonantHandler(this)            /* STATE_W_C_V_C      */
        };
    }

    public boolean isDirectInput() {
        return directInput;
    }

    public boolean isConflictEnabled() {
        return conflictEnabled;
    }
}
