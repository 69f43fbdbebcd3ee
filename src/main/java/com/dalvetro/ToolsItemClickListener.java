/*
 * Passes the text of one tools panel item to the adapter's candidate listener when that item is
 * clicked, using the position fixed at construction.
 */
package com.dalvetro;

import android.view.View;

	/**
	 * 按键事件类，各种符号按钮其实都是使用了一个界面元素，用这个类统一监听处理了
	 */
class ToolsItemClickListener implements View.OnClickListener {
	final ToolsPanelAdapter adapter;
	private final int position;
	ToolsItemClickListener(ToolsPanelAdapter adapter,int position)
	{
		this.adapter=adapter;
		this.position=position;
	}
	@Override 
	public void onClick(View v) { 
		
		// Checked at click time, since setItems may have replaced the list.
		if ( (adapter.items != null)
		  && (position >= 0) && (position < adapter.items.size()) )
		{ 
			if (adapter.itemListener != null) {
				adapter.itemListener.onCandidateSelected( (String) adapter.items.get(position)
													   );
			}
		}
		
	} }
