/*
 * Toggles the symbol picker's shared full-width flag on click, shows the new mode on the button
 * and passes it on through the service's view manager.
 */
package com.dalvetro;

import android.view.View;
import android.widget.Button;

import com.googlecode.brinerel.legacy.BrineRelZHCN;
import com.googlecode.brinerel.legacy.R;

class FullHalfToggleListener implements View.OnClickListener {

	public void onClick(View v) {
		Button fullButton=v.findViewById( R.id.sym_btn_full );
		if(!SymbolPicker.fullWidth){
			fullButton.setBackgroundResource(R.drawable.wfull);
		}else{
			fullButton.setBackgroundResource(R.drawable.whalf);
		}
		// Flipped only after choosing the image, so the test above sees the old mode.
		SymbolPicker.fullWidth=!SymbolPicker.fullWidth;
		
		SymbolPicker.updateFullWidth(BrineRelZHCN.getInstance().inputViewManager, SymbolPicker.fullWidth);
	}

}
