/*
 * A mutable message that pairs an int code with an optional payload. Each constructor stores one
 * payload type, boxing chars and ints, so receivers can branch on the code and then cast data.
 */
package com.googlecode.brinerel.legacy;

import android.view.KeyEvent;
import android.view.View;

/**
 * An event sent to the input method service; code says what it is and data carries its payload
 * (a KeyEvent, char[], Character, Integer or View).
 */
public class KeyInputEvent {
    /** Event codes of the toolbar buttons, in ToolbarButton order. */
    public static final int[] toolbarCodes = {
        -268435420, -268435419, -268435418, -268435417, -268435416,
        -268435405, -268435408, -268435407, -268435293
    };

    public int code;
    /**
     * This is null when the event is built from the code alone. Callers may also assign it
     * directly, as the dictionary editor does with a UserDictionaryEntry, so receivers must cast
     * it to the type that the code implies.
     */
    public Object data;

    public KeyInputEvent(int code) {
        this.code = code;
    }

    public KeyInputEvent(int code, KeyEvent keyEvent) {
        this(code);
        data = keyEvent;
    }

    public KeyInputEvent(int code, char[] chars) {
        this(code);
        data = chars;
    }

    public KeyInputEvent(int code, char c) {
        this(code);
        data = Character.valueOf(c);
    }

    public KeyInputEvent(int code, int value) {
        this(code);
        data = Integer.valueOf(value);
    }

    public KeyInputEvent(int code, View view) {
        this(code);
        data = view;
    }
}
