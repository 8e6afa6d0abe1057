/*
 * Adds an icon to each tab of the strip, drawn above the tab's title. The icon comes from the
 * pager's adapter when that adapter implements ImageSource. The strip creates every tab through
 * newTab while it rebuilds its tabs, so the icon is added as each tab is made, before padding,
 * click handling and text styles are applied.
 */
package com.gc.libview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Tab strip whose tabs show an icon above the page title. The icons come from the pager's
 * adapter, which is an ImageSource.
 */
public class PagerSlidingTabGallery extends PagerSlidingTabStrip {

    /**
     * position is the page index, and the returned int is a drawable resource id.
     */
    public interface ImageSource {
        int getImageResource(int position);
    }

    public PagerSlidingTabGallery(Context context) {
        super(context);
    }

    public PagerSlidingTabGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TextView newTab(int position, CharSequence title) {
        TextView tab = super.newTab(position, title);
        PagerAdapter adapter = pager.getAdapter();
        // newTab is called from notifyDataSetChanged, which reads pager itself, so pager is set
        // here; adapters that are not ImageSource get plain text tabs.
        if (adapter instanceof ImageSource) {
            // A 28 dp icon leaves room for the title under it.
            Drawable icon = getResources().getDrawable(((ImageSource) adapter).getImageResource(position));
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
            // setCompoundDrawables draws with the bounds the drawable already has, so they are set
            // first; 28 dp at density 2 gives a 56 px square.
            icon.setBounds(0, 0, size, size);
            tab.setCompoundDrawables(null, icon, null, null);
        }
        return tab;
    }
}
