/*
 * Renders each candidate as a bitmap of its text label, drawn by UyghurKeyboardView using the
 * adapter's selectable flag.
 */
package com.dalvetro;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class TextCandidateAdapter extends ToolsPanelAdapter 
{
    public TextCandidateAdapter(final Context context, final ArrayList items, int[] itemIds, int columns) {
        super(context, items, itemIds, columns);
    }

    @Override
    public Bitmap renderIcon(final int position, final int width, final int height) {
        // Returns null when the list is null, the position is out of range or the item is null.
        if (items != null && (position >= 0) && (position < items.size())) {
            if (items.get(position) != null) {
                return UyghurKeyboardView.createLabelBitmap((String) items.get(position), width, height, selectable);
            }
        }
        return null;
    }
}
