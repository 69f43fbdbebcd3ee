/*
 * Click handler that opens the input-method picker through UyghurMainWindow.showInputMethodPicker,
 * passing the context given at construction rather than the clicked view's.
 */
package com.dalvetro;

import android.content.Context;
import android.view.View;

class ImePickerClickListener
        implements View.OnClickListener {
    final UyghurMainWindow window;
    private final Context context;

    ImePickerClickListener(final UyghurMainWindow window, final Context context) {
        this.window = window;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        UyghurMainWindow.showInputMethodPicker(context);
    }
}
