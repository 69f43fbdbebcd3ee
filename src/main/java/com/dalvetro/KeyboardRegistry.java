/*
 * Static registry of keyboard layouts: a map keyed by layout, plus string resource ids for the
 * layout names.
 */
package com.dalvetro;

import com.googlecode.brinerel.legacy.R;

import java.util.EnumMap;

public class KeyboardRegistry 
{
    private static EnumMap layoutsByType = new EnumMap(KeyboardLayout.class);
    
    /**
     * Entries follow KeyboardLayout's order, so indexes 0 to 3 match the layout codes.
     */
    private static int[] keyboardNameIds = 
    {
        R.string.uyghur27_keyboard, 
        R.string.uyghur34_keyboard, 
        R.string.pinyin_keyboard,
        R.string.keyboard_adjust
    };
}
