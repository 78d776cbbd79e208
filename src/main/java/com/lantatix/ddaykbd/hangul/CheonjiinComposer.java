/*
 * Turns keypad digit presses into Hangul jamo and feeds them through a five-state machine of
 * transition handlers that edit a shared syllable history. Keys 1, 2 and 3 are strokes collected
 * in a buffer and matched against the stroke labels in ENTRIES to pick a vowel, while keys 0 and 4
 * to 9 cycle through a row of JAMO_TABLE on repeated presses. dispatch hands each jamo, or a
 * backspace, to the handler for currentState, and that handler updates history and may call
 * setState. After each key a delayed ResetTask is posted on a Handler, so only a pause of
 * RESET_DELAY_MS ends the current consonant cycle and stroke sequence.
 */
package com.lantatix.ddaykbd.hangul;

import android.os.Handler;

public class CheonjiinComposer extends HangulComposerBase {

    /**
     * Each key cancels and reposts the reset, so the reset runs only after this long a pause.
     */
    private static final long RESET_DELAY_MS = 1500L;
    private static final int MODE_COUNT = 2;
    private static final String DOT_STRING = "\u00B7\u00B7";
    protected static final String TAG = CheonjiinComposer.class.getSimpleName();
    /**
     * Consonant rows indexed by digit key. Rows 1 to 3 are null because those keys go to handleKey
     * and never index the table. Repeated presses of one digit walk its row modulo its length, so
     * rows 0 and 5 alternate between two entries while the others cycle through three.
     */
    private static final char[][] JAMO_TABLE;

    static {
        JAMO_TABLE = new char[][]
        {
                {'\u3147', '\u3141'},
                null,
                null,
                null,
                {'\u3131', '\u314B', '\u3132'},
                {'\u3134', '\u3139'},
                {'\u3137', '\u314C', '\u3138'},
                {'\u3142', '\u314D', '\u3143'},
                {'\u3145', '\u314E', '\u3146'},
                {'\u3148', '\u314A', '\u3149'}
        };
    }
    /**
     * A lone "2" stroke shows this single dot, and "22" shows DOT_STRING.
     */
    private static final String DOT_SYMBOL = DOT_STRING.substring(0, 1);

    /**
     * Last digit among 0 and 4 to 9 that picked a consonant, or '\0' when the next such key must
     * start its row from the first entry.
     */
    private char lastKey;
    /**
     * Position in the JAMO_TABLE row of lastKey.
     */
    private int repeatIndex;
    /**
     * Each entry maps a stroke label of keys 1 to 3 to a vowel symbol. The boolean is true exactly
     * when a shorter prefix of the label is itself an entry, as "12" over "1", so dispatch removes
     * the vowel inserted for that prefix before inserting the longer one.
     */
    private static KeyItem[] ENTRIES = new KeyItem[]
    {
            new KeyItem('\u3163', "1", false, 0),
            new KeyItem('\u314F', "12", true, 0),
            new KeyItem('\u3150', "121", true, 0),
            new KeyItem('\u3151', "122", true, 0),
            new KeyItem('\u3152', "1221", true, 0),
            new KeyItem('\u3153', "21", false, 1),
            new KeyItem('\u3154', "211", true, 0),
            new KeyItem('\u3155', "221", false, 1),
            new KeyItem('\u3156', "2211", true, 0),
            new KeyItem('\u315B', "223", false, 1),
            new KeyItem('\u3157', "23", false, 1),
            new KeyItem('\u315A', "231", true, 0),
            new KeyItem('\u3158', "2312", true, 0),
            new KeyItem('\u3159', "23121", true, 0),
            new KeyItem('\u3161', "3", false, 0),
            new KeyItem('\u3162', "31", true, 0),
            new KeyItem('\u315C', "32", true, 0),
            new KeyItem('\u315F', "321", true, 0),
            new KeyItem('\u3160', "322", true, 0),
            new KeyItem('\u315D', "3221", true, 0),
            new KeyItem('\u315E', "32211", true, 0)
    };
    /**
     * Strokes typed for the vowel being built; consonant keys, space and backspace clear it.
     */
    private StringBuilder buffer = new StringBuilder();
    /**
     * The no-argument Handler binds to the looper of the creating thread, so ResetTask runs on
     * that thread.
     */
    private Handler handler = new Handler();
    private Runnable resetTask = new ResetTask(this);

    private ComposeResult dispatch(char input, boolean isSpecial) {
        if (input == '<') {
            return stateHandlers[currentState].onBackspace();
        }

        HangulSyllable syllable = new TimedHangulSyllable(input, isSpecial);

        // A replacing input must undo the previous one first. A vowel backspaces until the state
        // changes, except in state 0, which removes the shorter vowel; a repeated consonant press
        // backspaces once so the new consonant replaces the old one.
        if (isSpecial) {
            if (syllable.hasJungseong) {
                int prevState = currentState;
                while (currentState == prevState && prevState != 0) {
                    stateHandlers[currentState].onBackspace();
                }
            }
            else {
                stateHandlers[currentState].onBackspace();
            }
        }

        return stateHandlers[currentState].onInput(syllable);
    }

    /**
     * Exact label match, or null.
     */
    private static KeyItem findEntry(String key) {
        KeyItem[] items = ENTRIES;
        int count = items.length;
        for (int i = 0; i < count; ++i) {
            KeyItem item = items[i];
            if (item.label.equals(key)) {
                return item;
            }
        }
        return null;
    }

    /**
     * True when key equals or begins any label; among strings that are not entries, only "2" and
     * "22" qualify.
     */
    private static boolean hasPrefix(String key) {
        boolean found = false;
        KeyItem[] items = ENTRIES;
        int count = items.length;
        for (int i = 0; i < count; ++i) {
            KeyItem item = items[i];
            if (item.label.startsWith(key)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Returns the first entry with this symbol, so handleKey can rebuild the stroke buffer from a
     * vowel already in history.
     */
    private static KeyItem findEntryByJamo(char ch) {
        for (KeyItem entry : ENTRIES) {
            if (entry.symbol == ch) {
                return entry;
            }
        }
        return null;
    }

    private void clearBuffer() {
        buffer.setLength(0);
    }

    /**
     * Handlers call this to drop a group, or right after beginNewGroup, when it empties only the
     * new group.
     */
    final void resetAll() {
        super.resetState();
        cancelReset();
        if (history != null) {
            history.replaceCurrentGroup(null);
        }
        if (listener != null) {
            listener.onCommit();
        }
    }

    /**
     * The listener gets onReset while a consonant key is still cycling and onCommit otherwise,
     * then the countdown restarts.
     */
    private void updateTimer() {
        if (listener != null) {
            if (isComposing()) {
                listener.onReset();
            } else {
                listener.onCommit();
            }
        }
        scheduleReset();
    }

    private void scheduleReset() {
        cancelReset();
        handler.postDelayed(resetTask, RESET_DELAY_MS);
    }

    private void cancelReset() {
        // Removes every pending callback on this handler, so at most one ResetTask stays queued.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean acceptChar(char ch) {
        // Digits are always accepted. Backspace needs something composing or buffered strokes;
        // space needs something composing or a cycling consonant key; all else is rejected.
        boolean accepted = true;
        if (ch >= '0' && ch <= '9') {
            accepted = true;
        } else if (ch == '<') {
            accepted = hasComposing() || buffer.length() > 0;
        } else if (ch == ' ') {
            accepted = hasComposing() || isComposing();
        } else {
            accepted = false;
        }
        return accepted;
    }

    @Override
    public ComposeResult processChar(char ch) {
        ComposeResult result = null;

        // The pending reset is cancelled first so it cannot fire while this key is handled.
        if (listener != null) {
            listener.onCommit();
        }
        cancelReset();

        boolean isRepeat = false;

        if (ch == '1' || ch == '2' || ch == '3') {
            result = handleKey(ch);
            scheduleReset();
            return result;
        }

        // Example: pressing '4' three times gives JAMO_TABLE[4][0], [1], [2], and a fourth press
        // wraps to [0]; '0' alternates [0] and [1]. isRepeat becomes the special flag, so dispatch
        // replaces the earlier consonant.
        if (ch >= '0' && ch <= '9') {
            clearBuffer();
            char base = ch;
            int index = base - '0';  // 0, 4-9
            char[] chars = JAMO_TABLE[index];
            int count = chars.length;

            char converted;

            if (base == lastKey) {
                repeatIndex++;
                repeatIndex = repeatIndex % count;
                isRepeat = true;
            }
            else {
                repeatIndex = 0;
            }

            converted = JAMO_TABLE[index][repeatIndex];
            lastKey = base;
            ch = converted;
        }
        else if (ch == ' ') {
            clearBuffer();
            lastKey = '\0';
            result = history.flushOldestTo(this.result, 2);
            reset();
            result.committed.append(result.composing.toString());
            result.composing.setLength(0);
            updateTimer();
            return result;
        }
        else if (ch == '<') {
            String text = buffer.toString();
            lastKey = '\0';
            clearBuffer();
            if (text.equals("2") || text.equals("22")) {
                result = history.flushOldestTo(this.result, 2);
                updateTimer();
                return result;
            }
            if (currentState == 0) {
                reset();
                result = history.flushOldestTo(this.result, 2);
                updateTimer();
                return result;
            }
        }
        else {
            ch = '\0';
        }

        result = dispatch(ch, isRepeat);
        updateTimer();
        return result;
    }

    @Override
    public void reset() {
        super.reset();
        clearBuffer();
        cancelReset();
        lastKey = '\0';
        if (listener != null) {
            listener.onCommit();
        }
    }

    /**
     * Predicts the consonant the next press of ch would give without changing state. After one '4'
     * (repeatIndex 0), convertKey('4') returns JAMO_TABLE[4][1]; another digit gives its row's
     * first entry; 1 to 3 and non-digits give 0.
     */
    public char convertKey(char ch) {
        char converted = 0;

        if (ch == '1' || ch == '2' || ch == '3') {
            converted = 0;
        }
        else if (ch < '0' || ch > '9') {
            converted = 0;
        }
        else {
            int index = ch - '0';
            int idx = 0;
            char[] chars = JAMO_TABLE[index];
            int count = chars.length;

            if (ch == lastKey) {
                idx = (repeatIndex + 1) % count;
            }

            converted = JAMO_TABLE[index][idx];
        }

        return converted;
    }

    /**
     * Clears the cycling state, so the next consonant press starts its row at the first entry.
     */
    @Override
    public ComposeResult getResult() {
        super.getResult();
        lastKey = '\0';
        repeatIndex = 0;
        return null;
    }

    /**
     * Clearing lastKey here means a consonant key after a stroke always starts its row afresh.
     */
    protected ComposeResult handleKey(char ch) {
        ComposeResult result = null;
        ComposeResult rest = null;
        lastKey = '\0';

        // In state 3 with an empty buffer, the label of the last syllable's vowel seeds the buffer
        // so the new stroke extends that vowel. If the lookup throws or finds no entry, the buffer
        // stays empty.
        if (buffer.length() == 0) {
            if (currentState == 3 && (ch == '1' || ch == '2' || ch == '3')) {
                HangulSyllable lastJamo = null;
                KeyItem entry = null;
                try {
                    lastJamo = history.lastSyllable();
                    entry = findEntryByJamo(lastJamo.jamo);
                } catch (Exception ignored) {
                }
                if (entry != null) {
                    buffer.append(entry.label);
                }
            }
        }

        buffer.append(ch);
        String text = buffer.toString();

        // No label contains "222", so a third '2' cycles back to a single dot.
        if (text.equals("222")) {
            clearBuffer();
            buffer.append("2");
            text = "2";
        }

        KeyItem entry = findEntry(text);

        if (entry != null) {
            result = dispatch(entry.symbol, entry.isSpecial);
            updateTimer();
            return result;
        }

        // Only "2" or "22" reach here: nothing is dispatched yet, and the composition is shown
        // with one or two dots appended.
        if (hasPrefix(text)) {
            result = history.flushOldestTo(this.result, 2);
            if (text.equals("22")) {
                result.composing.append(DOT_STRING);
            }
            else if (text.equals("2")) {
                result.composing.append(DOT_SYMBOL);
            }
            updateTimer();
            return result;
        }

        // A trailing "22" undoes two strokes: "1222" becomes buffer "12", and the special flag
        // makes its vowel replace the one from "122".
        if (text.length() > 2 && text.endsWith("222")) {
            clearBuffer();
            buffer.append(text.substring(0, text.length() - 2));
            entry = findEntry(buffer.toString());
            result = dispatch(entry.symbol, true);
            updateTimer();
            return result;
        }

        // The stroke cannot extend the vowel, so the composing text is committed, all state and
        // history are cleared, and the stroke is handled again alone. Example: "3" then "3" gives
        // "33", which matches nothing, so the first vowel commits and a new one starts; committed
        // text is the flushed text plus the recursive call's.
        String committed = history.flushOldestTo(this.result, 2).composing.toString();
        resetAll();
        clearBuffer();
        history.clear();
        rest = handleKey(ch);

        result = new ComposeResult();
        result.composing.append(rest.composing.toString());
        result.committed.append(committed);
        result.committed.append(rest.committed.toString());
        updateTimer();
        return result;
    }

    /**
     * True only while the last key was a consonant key; strokes, space, backspace and reset clear
     * it.
     */
    public boolean isComposing() {
        return lastKey != '\0';
    }

    /**
     * Array indices are the numbers passed to setState: 0 empty, 1 VowelState, 2 ChoseongState, 3
     * JungseongState, 4 JongseongState.
     */
    @Override
    protected InputTransition[] createStateHandlers() {
        InputTransition[] handlers = new InputTransition[5];
        handlers[0] = new EmptyState(this);
        handlers[2] = new ChoseongState(this);
        handlers[3] = new JungseongState(this);
        handlers[4] = new JongseongState(this);
        handlers[1] = new VowelState(this);
        return handlers;
    }
}
