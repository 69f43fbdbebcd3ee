/*
 * Handles a pick in the number keyboard choice list. It stores the chosen position in
 * UyghurInputController and in preferences, and posts event -268435405, which
 * UyghurInputController.handleEvent answers by re-reading that preference and switching the number
 * layout. Then it closes the dialog.
 */
package com.dalvetro;

import android.content.DialogInterface;

import com.googlecode.brinerel.legacy.KeyInputEvent;
import com.googlecode.brinerel.legacy.BrineRelZHCN;

 class KeyboardChoiceListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(final DialogInterface dialogInterface, final int numberKeyboardMode) {
        UyghurInputController.numberKeyboardMode = numberKeyboardMode;
        BrineRelZHCN.getInstance().getPreferences().setKeyNumber(UyghurInputController.numberKeyboardMode);
        BrineRelZHCN.getInstance().onEvent(new KeyInputEvent(-268435405));
        dialogInterface.dismiss();
    }
}
