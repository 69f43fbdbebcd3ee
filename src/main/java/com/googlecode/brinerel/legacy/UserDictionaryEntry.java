/*
 * A mutable pair of word and reading; the constructor takes the candidate first and the reading
 * second.
 */
package com.googlecode.brinerel.legacy;

/**
 * A word and its reading, as candidates and user dictionary entries hold them.
 */
public class UserDictionaryEntry {
    public String candidate;
    public String reading;

    public UserDictionaryEntry(String candidate, String reading) {
        this.candidate = candidate;
        this.reading = reading;
    }
}
