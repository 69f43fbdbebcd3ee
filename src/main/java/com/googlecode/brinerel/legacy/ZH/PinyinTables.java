package com.googlecode.brinerel.legacy.ZH;

import java.util.HashMap;

/**
 * Membership checks for pinyin parts. The lookups are case-sensitive.
 */
public class PinyinTables
{
    /** Hashmap containing the initials (shengmu) with their normal and capitalized letter forms **/
    private static HashMap initialMap = new InitialCapitalMap();

    /** Hashmap containing the finals (yunmu) **/
    private static final HashMap finalMap = new FinalMap();

    /**
     * Checks if a string is a final (yunmu)
     *
     * @param val
     *            Input string
     * @return True if a final
     */
    public static final boolean isFinal(String val)
    {
        return finalMap.containsKey(val);
    }

    /**
     * Checks if a string is an initial (shengmu)
     *
     * @param val
     *            Input string
     * @return True if an initial
     */
    public static final boolean isInitial(String val)
    {
        // The keys are lower case, so isInitial("B") is false while isInitial("b") is true.
        return initialMap.containsKey(val);
    }
}
