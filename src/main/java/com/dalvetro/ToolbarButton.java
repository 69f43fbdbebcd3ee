/*
 * Gives each toolbar button a fixed index, returned by getIndex. The indices 0 to 9 follow the
 * declaration order.
 */
package com.dalvetro;

/**
 * The toolbar buttons; the index of the nine shown on the toolbar picks their event code in
 * KeyInputEvent.toolbarCodes.
 */
public enum ToolbarButton
{
    Settings(0),
    Keyboards(1),
    Handwriting(2),
    AsrMic(3),
    English(4),
    Number(5),
    Symbols(6),
    Smiley(7),
    HideKeyboard(8),
    Cursor(9);
    private int index;

    ToolbarButton(int i) {
        this.index = i;
    }

    public int getIndex() {
        return index;
    }
}
