/*
 * A list preference that, once its dialog is confirmed and the superclass has handled the choice,
 * notifies the BrineRelZHCN singleton with a fixed key event. A cancelled dialog sends nothing.
 */
package com.googlecode.brinerel.legacy.ZH.CN;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.googlecode.brinerel.legacy.KeyInputEvent;
import com.googlecode.brinerel.legacy.BrineRelZHCN;

public class KeyboardListPreferenceZHCN extends ListPreference
{
    public KeyboardListPreferenceZHCN(Context context) {
        this(context, null);
    }
    
    public KeyboardListPreferenceZHCN(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        
        // The event is sent only on a positive result, and a new event is built each time. Any
        // exception from onEvent is swallowed, so a failing engine cannot crash the settings
        // screen after the choice is saved.
        if (positiveResult) {
            BrineRelZHCN brineRel = BrineRelZHCN.getInstance();
            // forward the changed keyboard setting to the running IME
            KeyInputEvent event = new KeyInputEvent(-268435428);
            try {
                brineRel.onEvent(event);
            } catch (Exception ex) {}
        }
    }
}
