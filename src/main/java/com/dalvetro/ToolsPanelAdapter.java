package com.dalvetro;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.brinerel.legacy.R;

import java.util.ArrayList;

/**
 * The adapter for tools panel.
 */
public abstract class ToolsPanelAdapter extends BaseAdapter {
	/* Parent context */
	protected Context context;
	/*
	 * String list of candidates. If its value is null, no text is displayed.
	 */
	protected ArrayList items;
	protected int[] itemIds;

	/** Image resource IDs for candidates */
	protected int[] imageResIds = new int[2];
	/** The width of image for candidate */
	protected int imageWidth = 0;
	/** The height of image for candidate */
	protected int imageHeight = 0;
	/** The maximum number of constructed bitmaps for images */
	protected int bitmapLimit = -1; // -1: no limit

	/**
	 * count drives both getCount and the size of itemViews, independent of items.size(). Positions
	 * beyond items get no text.
	 */
	protected int count = 0;
	/**
	 * One cached view per position. getView builds each view once and ignores convertView.
	 */
	protected View[] itemViews = null;
	/** The number of reserved views */
	protected int reserved = 0;

	/** The flag whether to display image */
	protected boolean showImage = true;
	/** The flag whether to display text */
	protected boolean showText = true;
	/** The listener for button */
	protected CandidateListener itemListener = null;
	/**
	 * The flag whether to use default bitmap. If false, the method
	 * renderIcon(int, int, int) is called to construct the bitmap.
	 */
	protected boolean useDefaultBitmap = true;
	/** selectable menu */
	protected boolean selectable = false;
	protected int layoutId = R.layout.uyghur_tools_panel_item; // default

	/**
	 * imageResIds starts as null, so images fall back until setImageResIds is called. itemViews
	 * stays null when count is 0 or less.
	 */
	public ToolsPanelAdapter(Context c, ArrayList data, int[] ids, int count) {
		imageResIds = null;
		context = c;
		items = data;
		itemIds = ids;
		this.count = count;
		if (this.count > 0) {
			this.itemViews = new View[this.count];
		}
	}

	/**
	 * Set a current layout id.
	 * 
	 * @param layoutId
	 *            current layout id.
	 */
	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	/**
	 * Set the button listener.
	 * 
	 * @param listener
	 *            The listener for button
	 */
	public void setItemListener(CandidateListener listener) {
		itemListener = listener;
	}

	/**
	 * set the current Menu items.
	 * 
	 * @param items
	 * @param itemIds
	 * @param count
	 */
	public void setItems(ArrayList items, int[] itemIds, int count) {
		// A new view cache is made only when count > 0. With count 0 the old cache stays, but
		// getCount reports 0.
		this.items = items;
		this.itemIds = itemIds;
		this.count = count;
		if (this.count > 0) {
			this.itemViews = new View[this.count];
		}
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	/**
	 * Set rendering options for images of candidates.
	 * 
	 * @param useDefault
	 *            false if the method renderIcon() is called to construct the
	 *            bitmap.
	 * @param resIds
	 *            The array of image resource ID, used when no bitmap is
	 *            rendered.
	 */
	public void setImageOptions(boolean useDefault, int[] resIds) {
		useDefaultBitmap = useDefault;
		setImageResIds(resIds);
	}

	/**
	 * Set resource IDs for images of candidates.
	 * 
	 * @param resIds The array of resource IDs for candidates
	 */
	public void setImageResIds(int[] resIds){
		// A null or empty array is ignored and the previous ids are kept. Otherwise the ids are
		// copied element by element.
		if (resIds != null){
			if (resIds.length < 1) return;
		} else return;
		imageResIds = null;
		imageResIds = new int[resIds.length];
		for (int i = 0; i < resIds.length; i++) {
			imageResIds[i] = resIds[i];
		}
	}

	/**
	 * Specify whether to use default bitmap or not. If this parameter is false,
	 * the method renderIcon(int, int, int) is called to create a bitmap. Default
	 * is true.
	 * 
	 * @param useDefault
	 *            true if use default bitmap.
	 */
	public void setUseDefaultBitmap(boolean useDefault) {
		useDefaultBitmap = useDefault;
	}

	/**
	 * Specify whether to display image.
	 * 
	 * @param show
	 *            true if display image.
	 */
	public void setShowImage(boolean show) {
		showImage = show;
	}

	/**
	 * Specify whether to display text.
	 * 
	 * @param show
	 *            true if display text.
	 */
	public void setShowText(boolean show) {
		showText = show;
	}

	/**
	 * Get the number of candidates.
	 * 
	 * @return The number of candidates
	 */
	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		// The position itself serves as the item id.
		return position;
	}

	/**
	 * Create a bitmap for the normal button.
	 * 
	 * @param index
	 *            The button index
	 * @param preferredWidth
	 *            The width of bitmap preferred
	 * @param preferredHeight
	 *            The height of bitmap preferred
	 * @return A bitmap of button
	 */
	public abstract Bitmap renderIcon(int index, int preferredWidth, int preferredHeight);

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflator = null;
        inflator=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each position is inflated once and reused afterwards. Later changes to items or flags
        // show only after setItems makes a new cache.
        if(itemViews[position] == null)
        {
            View view = inflator.inflate(layoutId, null);
            TextView textview = view.findViewById(R.id.text);
            if (textview != null) {
                // Text is shown only when showText is set and the position is within items. Clicks
                // on the text go to ToolsItemClickListener.
                if (showText && items != null && position <  items.size()) {
                    textview.setText((CharSequence)items.get(position));
                    textview.setVisibility(ImageView.VISIBLE);
                    textview
                            .setOnClickListener(new ToolsItemClickListener(this,position));
                } else {
                    textview.setVisibility(ImageView.GONE);
                }
            }

            ImageView imageView = view.findViewById(R.id.image);
            if (imageView != null) {
                if (showImage) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView
                            .getLayoutParams();
                    // A 56x56 renderIcon is used only when default bitmaps are off. A null bitmap
                    // falls back to a resource id, then to renderIcon when bitmapLimit > 0 (the
                    // default -1 skips this), then to R.drawable.icon.
                    Bitmap bitmap = (useDefaultBitmap) ? null : renderIcon(position,
                    		56,
                    		56);
                    if (bitmap == null) {
                        if (imageResIds != null && position < imageResIds.length) {
                            imageView.setImageResource(imageResIds[position]);
                        } else if (bitmapLimit > 0) {
                        	imageView.setImageBitmap(renderIcon(position, imageWidth, imageHeight));
                        } else {
                        	imageView.setImageResource(R.drawable.icon);
                        }
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                    imageView.setVisibility(ImageView.VISIBLE);
                    // Image clicks go to CandidateClickListener, separate from the text listener.
                    imageView.setOnClickListener(new CandidateClickListener(this, position));
                } else {
                    imageView.setVisibility(ImageView.GONE);
                }
            }
        	
            itemViews[position]=view;
        }
        return itemViews[position];
	}
}
