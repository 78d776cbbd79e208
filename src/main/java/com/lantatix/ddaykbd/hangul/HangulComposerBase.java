/*
 * Subclasses supply the handler table and the key handling; reset and hasComposing work on the
 * shared history, and handlers change the state through setState.
 */
package com.lantatix.ddaykbd.hangul;

/**
 * Base of the Hangul composers: a state machine whose current state indexes stateHandlers, over a
 * history of syllable groups that the handlers edit.
 */
public abstract class HangulComposerBase {
    protected SyllableHistory history = new SyllableHistory();
    /**
     * Shared with the handlers, which pass it to set or flushOldestTo and return the result.
     */
    protected ComposeResult result = new ComposeResult();
    /**
     * Scratch space for decomposing a compound jamo or a syllable.
     */
    protected char[] pendingChars = new char[3];
    protected int currentState;
    protected InputTransition[] stateHandlers;
    protected ComposerListener listener;

    public HangulComposerBase() {
        // Both calls run before any subclass field initializers, so overrides of
        // createStateHandlers and resetState must cope with their own fields still unset.
        stateHandlers = createStateHandlers();
        resetState();
    }

    /**
     * The array index is the state number; may be null for a composer that does its own work.
     */
    protected abstract InputTransition[] createStateHandlers();

    public abstract boolean acceptChar(char key);

    public abstract ComposeResult processChar(char key);

    void setState(int state) {
        currentState = state;
    }

    /**
     * Back to state 0 with an empty history. The last result is kept.
     */
    public void reset() {
        resetState();
        history.clear();
    }

    protected void resetState() {
        currentState = 0;
    }

    public boolean hasComposing() {
        // Counts groups in the history; a subclass that keeps its own buffer overrides this.
        return history.getGroupCount() > 0;
    }

    public void setListener(ComposerListener listener) {
        this.listener = listener;
    }

    public ComposeResult getResult() {
        return result;
    }
}
