/*
 * Names the panels that the controller registers and switches between.
 */
package com.dalvetro;

/**
 * The panels of the input view, one shown at a time by UyghurInputController.showPanel.
 */
public enum PanelView
{
    Keyboard,
    HandWriting,
    Settings,
    Symbols,
    Smiley,
    Cursor,
    Keyboards
}
