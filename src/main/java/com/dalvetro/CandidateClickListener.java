/*
 * Handles a tap on one candidate cell. If the adapter has a key id for that position, it sends
 * that id as a key event to the BrineRelZHCN singleton; otherwise it passes the item's text to the
 * adapter's candidate listener.
 */
package com.dalvetro;

import android.view.View;

import com.googlecode.brinerel.legacy.KeyInputEvent;
import com.googlecode.brinerel.legacy.BrineRelZHCN;

class CandidateClickListener
        implements View.OnClickListener {
    
    private final int position;
    
    final ToolsPanelAdapter adapter;
    
     CandidateClickListener(final ToolsPanelAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
     
    @Override
    public void onClick(View v) {
        // Key ids take precedence over text items. A position valid for neither, or a null
        // listener, makes the tap do nothing.
        if ((adapter.itemIds != null) && (position < adapter.itemIds.length) && (position >= 0)) {
            BrineRelZHCN.getInstance().onEvent(new KeyInputEvent(adapter.itemIds[position]));
        } else if ((adapter.items != null) && (position >= 0) && (position < adapter.items.size())) {
            if (adapter.itemListener != null) {
                adapter.itemListener.onCandidateSelected((String) adapter.items.get(position));
            }
        }
    }
}
