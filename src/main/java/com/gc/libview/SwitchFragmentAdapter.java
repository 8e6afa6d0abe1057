/*
 * Pages fragments held by a FragmentManager. Each fragment is created through createFragment the
 * first time and later re-attached by a tag built from the container id and item id. Adds,
 * attaches, detaches and removals are collected into one lazily begun transaction, which
 * finishUpdate commits with state loss allowed and then executes immediately. setPrimaryItem keeps
 * menu visibility and the user-visible hint on only for the current fragment. No pager state is
 * saved: saveState returns null and restoreState does nothing.
 */
package com.gc.libview;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("deprecation")
public abstract class SwitchFragmentAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Open transaction shared by instantiateItem, destroyItem and removeFragment until
     * finishUpdate commits it; null when nothing is pending.
     */
    private FragmentTransaction fragmentTransaction = null;
    private Fragment currentFragment = null;

    public SwitchFragmentAdapter(FragmentManager mgr) {
        fragmentManager = mgr;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        // The tag is built from getItemId, which defaults to the position. Overriding it keeps a
        // fragment matched to its item when positions shift.
        long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentTag(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            // A fragment found by tag was detached in destroyItem and is re-attached here, keeping
            // the same instance.
            fragmentTransaction.attach(fragment);
        } else {
            fragment = createFragment(position);
            fragmentTransaction.add(container.getId(), fragment,
                    makeFragmentTag(container.getId(), itemId));
        }
        // Every page other than the current one starts hidden; setPrimaryItem turns on menu and
        // hint for the page that becomes current.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    private static String makeFragmentTag(int viewId, long id) {
        // For example, container id 7 and item id 3 give "android:switcher:7:3".
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        // Detach keeps the fragment in the manager, so findFragmentByTag finds it when the page
        // comes back; only its view is torn down.
        fragmentTransaction.detach((Fragment) object);
    }

    /**
     * Unlike destroyItem, this removes the fragment from the manager, so the next instantiateItem
     * for that id calls createFragment again. It takes effect when finishUpdate commits.
     */
    public void removeFragment(Object object) {
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        fragmentTransaction.remove((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (fragmentTransaction != null) {
            // commitAllowingStateLoss does not throw after the host has saved its state.
            // executePendingTransactions then runs the commit at once, so fragment views exist
            // when the pager calls isViewFromObject.
            fragmentTransaction.commitAllowingStateLoss();
            fragmentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches a view only when the fragment's own root view is that exact view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Works with a null object: the previous fragment is hidden and currentFragment becomes
        // null.
        Fragment fragment = (Fragment) object;
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }

    /**
     * Return a unique identifier for the item at the given position.
     * 
     * <p>
     * The default implementation returns the given position. Subclasses should
     * override this method if the positions of items can change.
     * </p>
     * 
     * @param position
     *            Position within this adapter
     * @return Unique identifier for the item at position
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Called only when no fragment with the page's tag exists in the manager.
     */
    public abstract Fragment createFragment(int position);
}
