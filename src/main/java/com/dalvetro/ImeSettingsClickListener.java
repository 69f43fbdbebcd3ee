/*
 * Click handler that opens the system input-method settings screen, started from the window's
 * application context.
 */
package com.dalvetro;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class ImeSettingsClickListener
        implements View.OnClickListener {

    final UyghurMainWindow window;

    ImeSettingsClickListener(final UyghurMainWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        Context context = window.getApplicationContext();
        Intent i = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        // Needed because the activity is started from an application context, not from an
        // Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
