package com.gc.libview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Simple implementation of the DragSortListView.i interface. By
 * default it uses the in-layout list item views for the float Views. You can
 * set the background color for the float View using setBackgroundColor().
 */
public class FloatViewManager implements DragSortListView.i {

    private ImageView mImageView;
    private Bitmap mFloatBitmap;

    private ListView mListView ;
    private int mFloatBGColor = Color.BLACK;

    public FloatViewManager(ListView lv) {
        mListView = lv;
    }

    /**
     * This simple implementation creates a Bitmap copy of the
     * list item currently shown at ListView <code>position</code>.
     */
    @Override
    public View c(int position) {
        // Guaranteed that this will not be null? I think so. Nope, not always. 
        View v = mListView.getChildAt(position + mListView.getHeaderViewsCount() - mListView.getFirstVisiblePosition());
        
        if (v == null) {
            return null;
        }

        // Clears the pressed state so the highlight is not captured in the bitmap.
        v.setPressed(false);
        
        // Create a copy of the drawing cache so that it does not get recycled
        // by the framework when the list tries to clean up memory
        v.setDrawingCacheEnabled(true);
        mFloatBitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);

        // The same ImageView is reused for every drag.
        if (mImageView == null) {
            mImageView = new ImageView(mListView.getContext());
        }
        mImageView.setBackgroundColor(mFloatBGColor);
        mImageView.setPadding(0, 0, 0, 0);
        mImageView.setImageBitmap(mFloatBitmap);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(v.getWidth(),
                v.getHeight()));

        return mImageView;
    }

    /**
     * This does nothing
     */
    @Override
    public void a(View floatView, Point position, Point touch) {
        // do nothing
    }

    /**
     * Removes the Bitmap from the ImageView created in
     * c(int) and tells the system to recycle it.
     */
    @Override
    public void a(View floatView) {
        ((ImageView)floatView).setImageDrawable(null);
        
        // The bitmap is detached from the view before it is recycled, so nothing draws it
        // afterwards.
        mFloatBitmap.recycle();
        mFloatBitmap = null;
    }

    /**
     * Set the background color of the float
     * {@link android.widget.ImageView} created in
     * {@link #c(int)}.
     */
    public void setBackgroundColor(int color) {
        // Takes effect on the next call to c(int).
        mFloatBGColor = color;
    }


}
