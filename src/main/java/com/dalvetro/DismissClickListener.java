/*
 * Dialog button listener that dismisses its dialog, whichever button was pressed.
 */
package com.dalvetro;

import android.content.DialogInterface;

 class DismissClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
    }
}
