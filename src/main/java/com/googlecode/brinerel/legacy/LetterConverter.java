/*
 * Contract for a step that rewrites a ComposingText's segments in place and takes its settings
 * from shared preferences.
 */
package com.googlecode.brinerel.legacy;

import android.content.SharedPreferences;

/**
 * Pre-converts the typed letters of a composing text in place.
 */
public interface LetterConverter {
    boolean convert(ComposingText text);

    void setPreferences(SharedPreferences pref);
}
