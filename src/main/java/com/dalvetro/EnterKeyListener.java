/*
 * Sends a synthesized Enter key-down to the shared input method service when clicked, wrapped with
 * the same event code the delete handler uses, then clears the stored strokes.
 */
package com.dalvetro;

import android.view.KeyEvent;
import android.view.View;

import com.googlecode.brinerel.legacy.KeyInputEvent;
import com.googlecode.brinerel.legacy.BrineRelZHCN;

class EnterKeyListener implements View.OnClickListener {
	public void onClick(View v) {
		// For press of Enter key
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
		
		BrineRelZHCN imeService = BrineRelZHCN.getInstance();
		// 将回车事件传入输入法服务
		KeyInputEvent brineRelEvent = new KeyInputEvent(-268435442, event);
		imeService.onEvent( brineRelEvent );
		
		imeService.mStrokes.clear();
	}
}
