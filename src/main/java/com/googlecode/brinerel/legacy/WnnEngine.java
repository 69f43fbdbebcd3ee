/*
 * Declares init and close around the prediction and conversion calls, along with learning a chosen
 * word, building a candidate list for a clause position and taking preferences.
 */
package com.googlecode.brinerel.legacy;

import android.content.SharedPreferences;

/**
 * A candidate engine: predict or convert the composing text, then read the candidates one by one.
 */
public interface WnnEngine {
    void init();

    void close();

    int predict(ComposingText text, int minLen, int maxLen);

    int convert(ComposingText text);

    UserDictionaryEntry getNextCandidate();

    boolean learn(UserDictionaryEntry word);

    int makeCandidateListOf(int clausePosition);

    void setPreferences(SharedPreferences pref);
}
