/*
 * Turns number pad presses into QWERTY letters kept in a buffer and gets the text by replaying
 * that buffer through a QwertyHangulComposer. Each processChar edits only the end of the buffer,
 * appending a letter or swapping the last one, and then composeOutput replays it, may commit all
 * output but the last character, and trims the buffer to the keys still needed. The inherited
 * state handlers are unused; the buffer alone decides whether anything is composing, and
 * acceptChar must approve each key before processChar sees it.
 */
package com.lantatix.ddaykbd.hangul;

import java.util.Locale;

/**
 * 숫자 키패드 입력을 2벌식 자판 키로 바꾸어 버퍼에 쌓고, 내부 엔진으로 조합한다.
 */
public class NaragulComposer extends HangulComposerBase {
    /**
     * DIGIT_KEYS and CONSONANT_KEYS are parallel. The digit at index i appends the key at the same
     * index, e.g. '4' (index 2) appends 'f'.
     */
    private static final String DIGIT_KEYS = "124578";
    /**
     * Digits 1, 2, 4, 5, 7 and 8 append a fixed letter, so '1' gives 'r' and '8' gives 'd'; '3',
     * '6', '9' and '0' are handled separately.
     */
    private static final String CONSONANT_KEYS = "rsfatd";
    /**
     * TOGGLE_KEYS and TOGGLE_KEYS_UPPER are parallel, so '#' swaps a key for its same-index
     * partner in either direction.
     */
    private static final String TOGGLE_KEYS = "rweqt";
    protected static final String TAG = NaragulComposer.class.getSimpleName();
    /**
     * '*' moves to the next key in the same group and wraps at the end. In "sex" this goes 's' to
     * 'e' to 'x' and back to 's'.
     */
    private static final String[] KEY_NEIGHBORS = new String[] { "rz", "sex", "aqv", "twc", "dg", "ki", "ju", "hy", "nb" };
    /**
     * Upper-casing with Locale.ENGLISH keeps the pairing independent of the device locale.
     */
    private static final String TOGGLE_KEYS_UPPER = TOGGLE_KEYS.toUpperCase(Locale.ENGLISH);
    /**
     * Gets the whole buffer on every key.
     */
    private QwertyHangulComposer engine = null;
    /**
     * Holds the letters for the keys not yet committed; composeOutput trims it.
     */
    private StringBuilder buffer = null;

    public NaragulComposer() {
        engine = new QwertyHangulComposer();
        buffer = new StringBuilder();
    }

        /**
         * Needs a non-empty buffer. A '\0' letter is ignored.
         */
        private void replaceLast(char letter) {
            if (letter != '\0') {
                buffer.setLength(buffer.length() - 1);
                buffer.append(letter);
            }
        }

        /**
         * Returns '\0' for a key found in no group, which callers treat as no change.
         */
        private static char nextCycle(char key) {
        // The groups share no letters, so the first group that holds key is the only one.
        char result = '\0';

        for (String group : KEY_NEIGHBORS) {
            int idx = group.indexOf(key);
            if (idx >= 0) {
                // The modulo wraps the last letter back to the first: 'v' in "aqv" gives 'a'.
                result = group.charAt((idx + 1) % group.length());
                break;
            }
        }

        return result;
    }

    /**
     * The whole buffer is replayed through a freshly reset engine, so the output depends only on
     * the buffer contents. Text the engine commits is still shown as composing here.
     */
    private ComposeResult composeOutput() {
        // A new result on every call; this class does not update the inherited result field.
        ComposeResult result = new ComposeResult();
        engine.resetState();

        // An empty buffer yields an empty result, for example after '<' removes the last key.
        if (hasComposing()) {
            ComposeResult last = null;
            int count = buffer.length();

            for (int i = 0; i < count; i++) {
                last = engine.processChar(buffer.charAt(i));
                if (last != null && last.committed.length() > 0) {
                    result.composing.append(last.committed);
                }
            }

            // The last step's composing text comes after all committed pieces, so result.composing
            // holds the whole replayed output before trimming.
            if (last != null && last.composing.length() > 0) {
                result.composing.append(last.composing);
            }

            // If the last two output chars are both Hangul syllables, everything before the last
            // is committed and the buffer keeps only its last two keys, so the final syllable can
            // still change. If neither is Hangul, only the last key is kept. A mixed pair keeps
            // the full buffer.
            count = result.composing.length();
            if (count > 1) {
                char prev = result.composing.charAt(count - 2);
                char tail = result.composing.charAt(count - 1);
                boolean prevIsHangul = HangulSyllable.isHangulSyllable(prev);
                boolean tailIsHangul = HangulSyllable.isHangulSyllable(tail);

                if (prevIsHangul && tailIsHangul) {
                    char a = buffer.charAt(buffer.length() - 2);
                    char b = buffer.charAt(buffer.length() - 1);
                    buffer.setLength(0);
                    buffer.append(a);
                    buffer.append(b);
                    // With three output characters, the first two are committed and only the third
                    // stays composing.
                    result.committed.append(result.composing.subSequence(0, count - 1));
                    result.composing.setLength(0);
                    result.composing.append(tail);
                }
                else if (!prevIsHangul && !tailIsHangul) {
                    // Lone jamo are outside U+AC00 to U+D7A3, so two trailing jamo count as
                    // non-Hangul here.
                    char tailInput = buffer.charAt(buffer.length() - 1);
                    buffer.setLength(0);
                    buffer.append(tailInput);
                    result.committed.append(result.composing.subSequence(0, count - 1));
                    result.composing.setLength(0);
                    result.composing.append(tail);
                }
            }
        }

        return result;
    }

    @Override
    protected void resetState() {
        // The null checks allow this to run before the constructor has assigned engine and buffer.
        if (engine != null) {
            engine.resetState();
        }
        if (buffer != null) {
            buffer.setLength(0);
        }
        super.resetState();
    }

    @Override
    public boolean acceptChar(char key) {
    boolean result = true;

    // Digits, '*' and '#' are always taken. '<' is taken only while something is buffered.
    if (key >= '0' && key <= '9') {
        result = true;
    } else if (key == '*' || key == '#') {
        result = true;
    } else if (key == '<') {
        result = hasComposing();
    } else {
        // Any other char is refused; processChar would otherwise only rebuild the unchanged
        // output.
        result = false;
    }

    return result;
}

    @Override
    public ComposeResult processChar(char input) {
    char repl = '\0';
    // -1 for '3', '6', '9', '0' and the symbol keys, which take the branches below.
    int digitIdx = DIGIT_KEYS.indexOf(input);

    if (digitIdx >= 0) {
        char consonant = CONSONANT_KEYS.charAt(digitIdx);
        buffer.append(consonant);
    } else if (input == '0') {
        if (!hasComposing()) {
            repl = 'm';
        } else if ("yuiophjklbnmOP".indexOf(buffer.charAt(buffer.length() - 1)) < 0) {
            repl = 'm';
        }
        if (repl != '\0') {
            buffer.append(repl);
        }
    } else if (input == '*') {
        // With an empty buffer, '*' and '#' change nothing, but the output is still rebuilt.
        if (hasComposing()) {
            // '*' on "rk" cycles 'k' to 'i', giving "ri"; a letter in no group, such as 'l' or
            // 'R', stays.
            repl = nextCycle(buffer.charAt(buffer.length() - 1));
            if (repl != '\0') {
                replaceLast(repl);
            }
        }
    } else if (input == '#') {
        if (hasComposing()) {
            char prev = buffer.charAt(buffer.length() - 1);
            // "rt" with '#' becomes "rT", and '#' again gives "rt"; letters outside both strings
            // are left alone.
            int toggle = TOGGLE_KEYS.indexOf(prev);
            if (toggle >= 0) {
                repl = TOGGLE_KEYS_UPPER.charAt(TOGGLE_KEYS.indexOf(prev));
            } else {
                toggle = TOGGLE_KEYS_UPPER.indexOf(prev);
                if (toggle >= 0) {
                    repl = TOGGLE_KEYS.charAt(TOGGLE_KEYS_UPPER.indexOf(prev));
                }
            }
            if (repl != '\0') {
                replaceLast(repl);
            }
        }
    } else if (input == '3') {
        // ㅏ를 덧붙이거나, 마지막 ㅏ/ㅓ를 서로 바꾼다
        char swap = 'j';
        // swap starts as 'j', the result for a last 'k'; an empty buffer instead appends 'k'.
        if (!hasComposing()) {
            swap = '\0';
            repl = 'k';
        } else {
            int idx = buffer.length();
            char prev = buffer.charAt(idx - 1);
            char prevPrev;
            if (idx > 1) {
                prevPrev = buffer.charAt(idx - 2);
            } else {
                prevPrev = '\0';
            }
            // Last 'k' swaps to 'j' unless preceded by 'h'. Last 'j' swaps back to 'k' unless
            // preceded by 'n'. Last 'n' appends 'j'. Anything else appends 'k'.
            if (prev == 'k') {
                // "hk" with '3' leaves both swap and repl at 0, so nothing changes, while "rk"
                // becomes "rj".
                if (prevPrev == 'h') {
                    swap = '\0';
                }
            } else if (prev == 'j') {
                // Likewise "nj" stays as it is, while "rj" becomes "rk".
                if (prevPrev == 'n') {
                    swap = '\0';
                } else {
                    swap = 'k';
                }
            } else if (prev == 'n') {
                swap = '\0';
                repl = 'j';
            } else if (prev == 'h') {
                // Same as the default branch: "rh" becomes "rhk".
                swap = '\0';
                repl = 'k';
            } else {
                swap = '\0';
                repl = 'k';
            }
        }
        // repl is tested first because every appending case sets it and clears swap.
        if (repl != '\0') {
            buffer.append(repl);
        } else if (swap != '\0') {
            replaceLast(swap);
        }
    } else if (input == '6') {
        // ㅗ를 덧붙이거나, 마지막 ㅗ/ㅜ를 서로 바꾼다
        char swap = 'h';
        if (!hasComposing()) {
            swap = '\0';
            repl = 'h';
        } else {
            int idx = buffer.length();
            char last = buffer.charAt(idx - 1);
            // Last 'h' becomes 'n' and last 'n' keeps the default swap back to 'h'. Any other key,
            // or an empty buffer, appends 'h'.
            if (last == 'h') {
                // "r" with '6' gives "rh", a second '6' gives "rn", and a third gives "rh" again.
                swap = 'n';
            } else if (last != 'n') {
                swap = '\0';
                repl = 'h';
            }
        }
        if (repl != '\0') {
            buffer.append(repl);
        } else if (swap != '\0') {
            replaceLast(swap);
        }
    } else if (input == '9') {
        // ㅣ를 덧붙이거나, 마지막 모음에 ㅣ를 더한 모음으로 바꾼다
        char extra;
        if (!hasComposing()) {
            extra = 'l';
        } else {
            int idx = buffer.length();
            char last = buffer.charAt(idx - 1);
            // 'k', 'i', 'j' and 'u' are replaced in place: "rk" with '9' becomes "ro", and "ru"
            // becomes "rP".
            if (last == 'k') {
                repl = 'o';
                extra = '\0';
            } else if (last == 'i') {
                repl = 'O';
                extra = '\0';
            } else if (last == 'j') {
                repl = 'p';
                extra = '\0';
            } else if (last == 'u') {
                repl = 'P';
                extra = '\0';
            } else if ("oOpPlby".indexOf(last) < 0) {
                extra = 'l';
            } else {
                extra = '\0';
            }
        }
        // extra is tested first; repl is set only in the replace cases, which clear extra.
        if (extra != '\0') {
            buffer.append(extra);
        } else if (repl != '\0') {
            replaceLast(repl);
        }
    } else if (input == '<') {
        // This relies on acceptChar rejecting '<' for an empty buffer, since setLength(-1) throws.
        buffer.setLength(buffer.length() - 1);
    }

    // Every key that reaches here, even one that changed nothing, rebuilds the output from the
    // buffer.
    ComposeResult result = composeOutput();
    return result;
}

    @Override
    public void reset() {
        // super.reset clears the buffer through this class's resetState and empties the history;
        // the call after it repeats the buffer and engine reset.
        super.reset();
        resetState();
    }

    @Override
    public boolean hasComposing() {
        // Based on the buffer, not the inherited history, which this class never fills.
        return buffer.length() > 0;
    }

    @Override
    protected InputTransition[] createStateHandlers() {
        // No state table: processChar handles every key itself.
        return null;
    }
}
