/*
 * Keyboard layouts, each tagged with a numeric code from 0 to 3.
 */
package com.dalvetro;

public enum KeyboardLayout
{
    Uyghur27(0), 
    Uyghur34(1), 
    Pinyin(2), 
    KeyboardAdjust(3);
    private int code;

    KeyboardLayout(int c) {
        this.code = c;
    }
}
