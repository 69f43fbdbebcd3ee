/*
 * Draws candidate icons as tiles cut by position from one bitmap resource, which is decoded once
 * and cached. It falls back to the parent's text-label rendering when bitmapLimit is not positive
 * or no tile comes back.
 */
package com.dalvetro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.googlecode.brinerel.legacy.BrineRelZHCN;

import java.util.ArrayList;

public class ImageCandidateAdapter extends TextCandidateAdapter
{
    Bitmap cachedBitmap = null;

     public ImageCandidateAdapter(final Context context, final ArrayList items, final int[] itemIds, final int columns) 
     {
        super(context, items, itemIds, columns);
        
        setUseDefaultBitmap(false);
     }

    @Override
    public Bitmap renderIcon(final int position, final int width, final int height) 
    {
        Bitmap bitmap = null;
        
        if (bitmapLimit > 0) 
        {
    
            // The resource is decoded only on the first call and later calls reuse cachedBitmap,
            // so a later change of bitmapLimit is not picked up.
            if (cachedBitmap == null) 
            {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Keeps the decoded bitmap at the resource's own pixel size, without density
                // scaling.
                opts.inScaled = false; // no auto scaling
                cachedBitmap = BitmapFactory.decodeResource(BrineRelZHCN.getContext().getResources(), bitmapLimit, opts);
                System.out.println("bitmap widht : " + cachedBitmap.getWidth() + " height : " + cachedBitmap.getHeight());
            }
            
            bitmap = UyghurInputController.cropTile(cachedBitmap, width, height, position);
        }
        
        // A null tile falls back to the text label for this position.
        return bitmap == null ? super.renderIcon(position, width, height) : bitmap;
    }

}
