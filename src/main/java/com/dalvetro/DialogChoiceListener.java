/*
 * Applies a choice made in one of the settings dialogs. It stores the chosen index in a
 * UyghurInputController static field, saves it to the preferences where it is a default, and
 * refreshes the keyboard at once when the affected language is showing. The dialogInterface
 * argument is never read, so BrineRelZHCN can replay the stored Chinese default by calling
 * onClick(null, mode).
 */
package com.dalvetro;

import android.content.DialogInterface;

import com.googlecode.brinerel.legacy.BrineRelZHCN;
import com.googlecode.brinerel.legacy.KeyInputEvent;
import com.googlecode.brinerel.legacy.ZH.ChineseKeyboardController;

 /**
  * Saves and applies the item chosen in a createDialog dialog; which is the item index. The
  * dialog stays open until its positive button (DismissClickListener).
  */
 public class DialogChoiceListener implements DialogInterface.OnClickListener
{
    private final DialogId dialogId;

    public DialogChoiceListener(final DialogId dialogId) {
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        final BrineRelZHCN service = BrineRelZHCN.getInstance();
        // The cast requires the service's inputViewManager to be a ChineseKeyboardController. It
        // runs before the switch, so it runs even for dialogs that change nothing here.
        final ChineseKeyboardController controller = (ChineseKeyboardController) service.inputViewManager;
        switch (dialogId) {
            case DefaultUyghurIM:
                UyghurInputController.uyghurKeyboardMode = which;
                service.getPreferences().setUyghurImSetting(which);
                // Mode 2 is the Uyghur slot, as when the language key switches to Uyghur.
                if (controller.isUyghurActive()) {
                    controller.setUyghurMode(2);
                }
                break;
            case DefaultChineseIM:
                UyghurInputController.chineseKeyboardMode = which;
                service.getPreferences().setChineseImSetting(which);
                if (controller.keyboardView.getInputLanguage() == InputLanguage.CHINESE) {
                    // Leaves pinyin 2 and T9 first, so the plain pinyin keyboard reads its keys.
                    controller.keyboardView.setChineseLayout(3);
                    controller.setUyghurMode(0);
                }
                break;
            // This choice is not saved to the preferences. It only sets keyboardIndex and sends
            // the layout event, which the service handles like a tap in the keyboards panel.
            case UyghurKeyboard:
                UyghurInputController.keyboardIndex = which;
                // -268435404, -268435403 and -268435402 switch to layouts 0, 1 and 2.
                service.onEvent(new KeyInputEvent(-268435404 + which));
                break;
            // KeyboardSettings, VoiceInputSettings and IMSettings reach this listener with no
            // effect.
            default:
                break;
        }
    }
}
