/*
 * Tracks one composing flag. Its effective value also depends on whether handwriting has ended on
 * the shared BrineRelZHCN instance.
 */
package com.googlecode.brinerel.legacy;

/**
 * Whether text is being composed: while it is, punctuation waits in pendingText until a
 * candidate is chosen.
 */
public class InputState {
    public boolean composing = false;

    /** Handwriting that ended without a pick composes nothing, though its flag is still set. */
    public boolean isComposing() {
        return composing && !BrineRelZHCN.getInstance().handwritingEnded();
    }

    /**
     * Only resets the flag; any pending punctuation held elsewhere is untouched here.
     */
    public void clear() {
        composing = false;
    }
}
