package com.dalvetro;

import android.view.View;

import com.googlecode.brinerel.legacy.KeyInputEvent;
import com.googlecode.brinerel.legacy.BrineRelZHCN;

 /**
  * Click handler for one toolbar button; eventCode holds the event code that the button sends.
  */
 class ToolbarClickListener implements View.OnClickListener
{
    private final int eventCode;
    
    ToolbarClickListener(final int eventCode) {
        this.eventCode = eventCode;
    }
    
    @Override
    public void onClick(final View view) {
        // Ignores clicks on a view that is not shown.
        if (view.isShown()) {
            // Icons are updated before the event is sent, so handlers that set their own icon
            // selection override this one.
            UyghurInputController.updateToolbarIcons(view.getId());
            BrineRelZHCN.getInstance().onEvent(new KeyInputEvent(this.eventCode, view));
        }
    }
}
