package com.gc.libview;

import android.support.v4.view.ViewPager;

/**
 * Has no members of its own; it only extends ViewPager.e.
 */
public interface PagerListener extends ViewPager.e {

}
