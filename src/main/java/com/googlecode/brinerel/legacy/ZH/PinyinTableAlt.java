/*
 * Fills five fixed entries at construction: the same three as PinyinTableStd, plus lue and nue
 * written with ü.
 */
package com.googlecode.brinerel.legacy.ZH;

import java.util.HashMap;

/**
 * The alternate table of PinyinConverter: as PinyinTableStd, and also shows the "ue" typed
 * after l and n as üe.
 */
class PinyinTableAlt extends HashMap
{
    PinyinTableAlt()
    {
        super();
        put("v", "\u00fc");
        put("lv", "l\u00fc");
        put("nv", "n\u00fc");
        put("lue", "l\u00fce");
        put("nue", "n\u00fce");
    }
}
