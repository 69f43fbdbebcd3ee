/*
 * Fills three fixed entries at construction that turn v, alone or after l or n, into ü.
 */
package com.googlecode.brinerel.legacy.ZH;

import java.util.HashMap;

/**
 * The table PinyinConverter uses by default: typed letters (lower case) to the spelling shown in
 * the composing text. "v" is typed for ü.
 */
class PinyinTableStd extends HashMap
{
    PinyinTableStd()
    {
        super();
        put("v", "\u00fc");
        put("lv", "l\u00fc");
        put("nv", "n\u00fc");
    }
}
