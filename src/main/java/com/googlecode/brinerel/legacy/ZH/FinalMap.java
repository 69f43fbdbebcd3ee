/*
 * Fills a fixed map at construction. Each final maps to itself with its first letter upper-cased,
 * for example iang to Iang.
 */
package com.googlecode.brinerel.legacy.ZH;

import java.util.HashMap;

/**
 * Maps each lower-case final (yunmu) to its capitalized form, like InitialCapitalMap. "v" stands
 * for ü as typed.
 */
class FinalMap extends HashMap
{
    FinalMap()
    {
        super();
        String[] finals = { "a", "o", "e", "i", "u", "v", "ai", "ei", "ao", "ou", "an", "en", "ang", "eng",
            "ong", "er", "ia", "ie", "iao", "iu", "ian", "in", "iang", "ing", "iong", "ua", "uo", "uai",
            "ui", "uan", "un", "uang", "ue", "ve" };
        for (String f : finals)
        {
            // Only the first character changes, so ve becomes Ve and the rest stays lower case.
            put(f, f.substring(0, 1).toUpperCase() + f.substring(1));
        }
    }
}
