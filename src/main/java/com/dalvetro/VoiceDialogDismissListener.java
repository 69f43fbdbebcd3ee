/*
 * When the voice dialog is dismissed, destroys the manager's recorder dialog and clears the
 * manager's reference to it.
 */
package com.dalvetro;

import android.content.DialogInterface;

class VoiceDialogDismissListener implements DialogInterface.OnDismissListener
{
    final VoiceInputManager voiceInput;
    
    VoiceDialogDismissListener(final VoiceInputManager voiceInput)
    {
        this.voiceInput = voiceInput;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) 
    {
        if (voiceInput.recorderDialog != null)
        {
            voiceInput.recorderDialog.destroy();
            // Clearing the reference means a repeat dismissal skips destroy instead of destroying
            // the dialog twice.
            voiceInput.recorderDialog = null;
        }
    }
}
