package com.googlecode.brinerel.legacy;

/**
 * Whether text is being composed: while it is, punctuation waits in pendingText until a
 * candidate is chosen.
 */
public class InputState {
    public boolean composing = false;

    public boolean isComposing() {
        return composing;
    }

    public void clear() {
        composing = false;
    }
}
