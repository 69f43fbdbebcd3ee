/*
 * Swaps which of the symbol picker's two shared panels is shown: the one in view is hidden, the
 * other becomes current and visible, and the button held from construction gets that panel's
 * image. Nothing happens before the first panel is set.
 */
package com.dalvetro;

import android.view.View;
import android.widget.Button;

import com.googlecode.brinerel.legacy.R;

class PanelSwitchListener implements View.OnClickListener {
	private final Button button;
	PanelSwitchListener(Button button)
	{
		this.button=button;
	}
	public void onClick(View v) {
		if(SymbolPicker.firstPanel!=null){
			if(SymbolPicker.secondPanel==SymbolPicker.currentPanel){
				SymbolPicker.secondPanel.setVisibility(View.GONE);
				SymbolPicker.currentPanel=SymbolPicker.firstPanel;
				button.setBackgroundResource(R.drawable.wface1);
			}else{
				SymbolPicker.firstPanel.setVisibility(View.GONE);
				SymbolPicker.currentPanel=SymbolPicker.secondPanel;
				button.setBackgroundResource(R.drawable.wface2);
			}
			SymbolPicker.currentPanel.setVisibility(View.VISIBLE);
		}
	}
}
