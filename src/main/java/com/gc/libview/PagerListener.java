package com.gc.libview;

import android.support.v4.view.ViewPager;

/**
 * Has no members of its own; it only extends ViewPager.OnPageChangeListener.
 */
public interface PagerListener extends ViewPager.OnPageChangeListener {

}
