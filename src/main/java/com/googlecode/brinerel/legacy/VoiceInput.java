/*
 * A single predicate that engines consult for each candidate entry.
 */
package com.googlecode.brinerel.legacy;

/**
 * Filter that engines ask whether a candidate may be offered.
 */
public interface VoiceInput {
    boolean isAllowed(UserDictionaryEntry entry);
}
