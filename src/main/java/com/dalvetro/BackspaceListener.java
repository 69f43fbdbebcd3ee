/*
 * Sends a synthesized delete key-down to the shared input method service when clicked, then clears
 * the service's stored stroke points so half-written handwriting does not survive the deletion.
 */
package com.dalvetro;

import android.view.KeyEvent;
import android.view.View;

import com.googlecode.brinerel.legacy.KeyInputEvent;
import com.googlecode.brinerel.legacy.BrineRelZHCN;

class BackspaceListener implements View.OnClickListener {
	public void onClick(View v) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
		BrineRelZHCN imeService = BrineRelZHCN.getInstance();
		KeyInputEvent brineRelEvent = new KeyInputEvent (
				-268435442, event);
		imeService.onEvent( brineRelEvent );

		// 将原始书写点数组全部清空
		imeService.mStrokes.clear();
	}
}
