/*
 * Declares what a candidate provider forwards to its engine: locking, opening settings or the user
 * dictionary editor, and fetching the current candidates.
 */
package com.googlecode.brinerel.legacy;

/**
 * The engine behind a candidate provider's actions.
 */
public interface CandidateEngine {
    void setLocked(boolean locked);

    void launchSettings();

    void launchUserDictionaryEditor();

    UserDictionaryEntry[] getCandidates();
}
