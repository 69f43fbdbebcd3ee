/*
 * Input languages, each tagged with a numeric code from 1 to 4.
 */
package com.dalvetro;

public enum InputLanguage
{
    CHINESE(1), UYGHUR(2), ENGLISH(3), NUMBER(4); 
    private int code;
    
    InputLanguage(int c)
    {
        code = c;
    }
}
