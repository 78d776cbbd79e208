/*
 * Turns QWERTY key presses into Hangul by driving the jamo state machine of HangulComposerBase.
 * acceptChar decides which keys reach it, and processChar maps a letter to its jamo through
 * HangulUtil. It then passes that jamo, or a backspace, to the handler of the current state, from
 * the handler array that createStateHandlers supplies.
 */
package com.lantatix.ddaykbd.hangul;

/**
 * A state machine over jamo. The current state indexes stateHandlers, and the handlers move
 * between states 0 to 4 with setState.
 */
public class QwertyHangulComposer extends HangulComposerBase {
    @Override
    public boolean acceptChar(char key) {
        // Both letter cases are accepted and passed on as typed, with no lowercasing. '<' is taken
        // only while something is composing, so an empty composer refuses it.
        if (key >= 'a' && key <= 'z') {
            return true;
        } else if (key >= 'A' && key <= 'Z') {
            return true;
        } else if (key == '<' && hasComposing()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public ComposeResult processChar(char key) {
        ComposeResult result = null;
        if (key == '<') {
            result = stateHandlers[currentState].onBackspace();
        } else {
            // A key without a jamo yields a null result and leaves the state unchanged.
            HangulSyllable jamo = HangulUtil.getJamoInfoFromKey(key);
            if (jamo != null) {
                result = stateHandlers[currentState].onInput(jamo);
            }
        }
        return result;
    }

    @Override
    public void reset() {
        super.reset();
        // History is cleared after the base reset and skipped when none is set.
        if (history != null) {
            history.clear();
        }
    }

    /**
     * The array index is the state number the handlers pass to setState, so the order must not
     * change.
     */
    @Override
    protected InputTransition[] createStateHandlers() {
        return new InputTransition[]{
                new AppendHandler(this),      /* STATE_W            */
                new VowelHandler(this),       /* STATE_V            */
                new InitialConsonantHandler(this),

                /* STATE_W_C          */
                new MedialVowelHandler(this), /* STATE_W_C_V        */
                new FinalConsonantHandler(this) /* STATE_W_C_V_C      */
        };
    }
}
