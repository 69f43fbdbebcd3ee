/*
 * Popup window with a static map keyed by keyboard layout.
 */
package com.dalvetro;

import android.widget.PopupWindow;

import java.util.EnumMap;

public class KeyboardPopup extends PopupWindow 
{
    private static EnumMap viewsByType = new EnumMap(KeyboardLayout.class);
}
