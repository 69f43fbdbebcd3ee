/*
 * Activity that shows the main layout, displays a notice only on screens smaller than 1280 pixels
 * in both dimensions, and hooks the activate and select buttons to their click listeners. The
 * static helper opens the system input method picker from any context.
 */
package com.dalvetro;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.brinerel.legacy.R;

public class UyghurMainWindow extends Activity {
	/**
	 * Shows a long toast instead when the system returns no input method manager.
	 */
	public static void showInputMethodPicker(Context context)
	{
		InputMethodManager iMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if( null != iMgr )
				iMgr.showInputMethodPicker();
		else
			Toast.makeText(context, R.string.not_possible_im_picker, Toast.LENGTH_LONG).show();
	}
	 /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.uyghur_main_window);
        
        TextView useonlybigscreen = findViewById(R.id.useonlybigscreen_id);
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1280x800 screen hides the notice because its width is not under 1280, while
        // 1024x600 shows it.
        if(dm.widthPixels<1280&&dm.heightPixels<1280)
        	useonlybigscreen.setVisibility(TextView.VISIBLE);
        else
        	useonlybigscreen.setVisibility(TextView.GONE);
        
        Button activate = this.findViewById(R.id.uyghur_activate_btn_id);
        activate.setOnClickListener(new ImeSettingsClickListener(this));
        
        Button select = this.findViewById(R.id.uyghur_select_btn_id);
        Context context = getApplicationContext();
        select.setOnClickListener(new ImePickerClickListener(this,context));
    }
    
    @Override
    public void onStart(){
        super.onStart();
    }
}
