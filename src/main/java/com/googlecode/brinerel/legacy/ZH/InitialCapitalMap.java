/*
 * Maps each lowercase pinyin initial to its capitalized spelling, and for the two-letter initials
 * zh, ch and sh only the first letter is raised.
 */
package com.googlecode.brinerel.legacy.ZH;

import java.util.HashMap;

class InitialCapitalMap extends HashMap
{
    InitialCapitalMap()
    {
        super();
        put("b", "B");
        put("p", "P");
        put("m", "M");
        put("f", "F");
        put("d", "D");
        put("t", "T");
        put("n", "N");
        put("l", "L");
        put("g", "G");
        put("k", "K");
        put("h", "H");
        put("j", "J");
        put("q", "Q");
        put("x", "X");
        put("zh", "Zh");
        put("ch", "Ch");
        put("sh", "Sh");
        put("r", "R");
        put("z", "Z");
        put("c", "C");
        put("s", "S");
        put("y", "Y");
        put("w", "W");
    }
}
