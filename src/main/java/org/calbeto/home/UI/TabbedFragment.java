/*
 * Hosts a ViewPager whose pages are created by reflection from a list of Fragment classes, with
 * subclasses supplying titles, subtitles and per-position arguments. setPageClasses replaces the
 * whole page set; until onActivityCreated builds the adapter the list is only stored. The
 * subclass's onCreateView must set rootView, viewPager, tabStrip, titleText and titleContainer
 * before onActivityCreated runs. The adapter's setPrimaryItem drives the TabPage contract: onHide
 * on the page being left, header view and title into the host title bar, then onShow. The strip is
 * a PagerSlidingTabGallery when the subclass implements IconProvider, otherwise a
 * PagerSlidingTabStrip.
 */
package org.calbeto.home.UI;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.libview.ActionSheet;
import com.gc.libview.PagerSlidingTabGallery;
import com.gc.libview.PagerSlidingTabStrip;
import com.gc.libview.SwitchFragmentAdapter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;

public abstract class TabbedFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, GeneralActivity.KeyHandler {

    /**
     * Implementing this selects the icon gallery strip and disables the automatic hiding of the
     * strip for single-page sets.
     */
    public static interface IconProvider {
        public int getIconResource(int position);
    }


    /**
     * Fragments are created by class through reflection; every position is reported as changed, so
     * each new class list rebuilds every page.
     */
    private class TabPagerAdapter extends SwitchFragmentAdapter implements PagerSlidingTabGallery.ImageSource {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * pages holds every fragment this adapter created since the last setPageClasses, so the
         * next one can remove all of them. pagesByPosition keeps the most recent fragment per
         * position.
         */
        List<Fragment> pages = new ArrayList<Fragment>();
        /**
         * One class per position; its size is the page count.
         */
        List<Class> pageClasses;
        /**
         * Last primary page, kept so onHide and onShow fire once per switch rather than on every
         * setPrimaryItem call.
         */
        Fragment currentPage = null;
        /**
         * Keys are weakly held, so a lookup can come back null; callers check with null or
         * instanceof.
         */
        WeakHashMap<Integer, Fragment> pagesByPosition = new WeakHashMap<Integer, Fragment>();

        @Override
        public int getCount() {
            return pageClasses == null ? 0 : pageClasses.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Causes adapter to reload all Fragments when
            // the data set is changed
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TabbedFragment.this.getPageTitle(position);
        }

        /**
         * For a strip without icons, a single page hides it: a height of, say, 48 is saved once
         * into tabHeight and set to 0; a later set of two or more classes restores 48. If no
         * height was ever saved, the strip is left as it is.
         */
        public void setPageClasses(List<Class> classes) {
            if (!(TabbedFragment.this instanceof TabbedFragment.IconProvider)) {
                if (classes.size() > 1) {
                    if (tabHeight != 0) {
                        tabStrip.getLayoutParams().height = tabHeight;
                        tabStrip.setLayoutParams(tabStrip.getLayoutParams());
                    }
                } else { // hide strip
                    if (tabStrip.getLayoutParams().height != 0 && tabHeight == 0) {
                        tabHeight = tabStrip.getLayoutParams().height;
                    }
                    tabStrip.getLayoutParams().height = 0;
                    tabStrip.setLayoutParams(tabStrip.getLayoutParams());
                }
            }
            // The old pages are removed and finishUpdate is called before the new list is
            // installed and the pager is notified, so the pager then asks for fresh fragments.
            for (Fragment page : pages) {
                removeFragment(page);
            }
            pages.clear();
            finishUpdate((ViewGroup) null);
            this.pageClasses = classes;
            notifyDataSetChanged(); // data set changed
        }

        @Override
        public int getImageResource(int position) {
            // The cast only succeeds when the subclass implements IconProvider.
            return ((IconProvider)TabbedFragment.this).getIconResource(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            Activity activity = TabbedFragment.this.getActivity();
            // With no activity the switch is not recorded, so it is handled on a later call once
            // attached.
            if (activity == null) return;
            final Fragment page = (Fragment) object;
            if (currentPage != page) {
                if (currentPage instanceof TabPage)
                    ((TabPage) currentPage).onHide();
                currentPage = page;
                // Header and title are reset first, so a page without a header view or title
                // resource shows the default title.
                titleContainer.removeAllViews();
                if (titleText != null)
                    titleText.setText(R.string.title_default);
                if (page instanceof TabPage) {
                    final TabPage tabPage = (TabPage) page;
                    View v = tabPage.createHeaderView(activity);
                    if (v != null) {
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                        titleContainer.addView(v, param);
                    }
                    if (titleText != null) {
                        // A title resource of 0 keeps the default title.
                        if (tabPage.getTitleResource() != 0)
                            titleText.setText(tabPage.getTitleResource());
                    }
                    // If page.isVisible() is false, onShow is retried once after 500 ms. It then runs
                    // only if both tabPage.getUserVisibleHint() and tabPage.isVisible() hold.
                    if (page.isVisible())
                        tabPage.onShow();
                    else
                        ((AppDelegate) AppDelegate.getInstance()).postToMainThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (tabPage.getUserVisibleHint() && tabPage.isVisible()) {
                                    tabPage.onShow();
                                }
                            }
                        }, 500);
                }
                Log.d("life", "viewWillAppear " + position + ", " + page.getClass().getSimpleName() + ":" + getPageTitle(position) + ":" + getPageSubtitle(position));
            }
        }

        @Override
        public Fragment createFragment(int i) {
            // Needs a public no-argument constructor; any failure is printed and null is returned.
            // A failure while filling arguments is printed but still yields a page with whatever
            // arguments were added.
            Fragment rst = null;
            try {
                Constructor ctor = pageClasses.get(i).getConstructor();
                rst = (Fragment) ctor.newInstance();
                Bundle args = new Bundle();
                try {
                    addScenarioArgs(i, args);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                rst.setArguments(args);
                // Recorded both by position, for getCurrentPage, and in pages, so the next
                // setPageClasses can remove it.
                pagesByPosition.put(i, rst);
                pages.add(rst);
                return rst;
            } catch (Throwable e) {
                e.printStackTrace();
                rst = null;
            }
            return rst;
        }

        @Override
        public long getItemId(int i) {
            // Example: scenario id "7" with ScenarioCameraFragment gives the hash of
            // "7ScenarioCameraFragment", so the same scenario and class keep the same id across
            // rebuilds while scenarios sharing a class differ.
            return (getPageSubtitle(i) + pageClasses.get(i).getSimpleName()).hashCode();
        }

        Fragment getCurrentPage() {
            // Returns the page created most recently for the pager's current index, or null if
            // none is recorded.
            return pagesByPosition.get(viewPager.getCurrentItem());
        }
    }

    public abstract void addScenarioArgs(int position, Bundle args);

    protected View rootView = null;
    protected ViewGroup tabStrip;
    protected String title = "";
    protected ViewPager viewPager;
    protected TextView titleText;
    protected RelativeLayout titleContainer;
    /**
     * Strip height saved before hiding the strip, so it can be restored; 0 means nothing saved
     * yet.
     */
    private int tabHeight = 0;
    protected TabPagerAdapter pagerAdapter;
    /**
     * Holds the list only until the adapter exists; later setPageClasses calls go straight to the
     * adapter and leave this field unchanged.
     */
    protected List<Class> pageClasses;

    public void showActionSheet() {
        List<ActionSheet.Item> items = new ArrayList<ActionSheet.Item>();
        addActionItems(items);
        // With no items, no sheet is shown at all.
        if (items.size() == 0) return;
        ActionSheet.Item[] arr = new ActionSheet.Item[items.size()];
        items.toArray(arr);
        ActionSheet.show(getActivity(), "", ActionSheet.ActionSheetStyle.ACTIONSHEET_STYLE_ICON, arr, null, null);
    }

    protected Fragment getCurrentPage() {
        return pagerAdapter.getCurrentPage();
    }

    public void addActionItems(List<ActionSheet.Item> items) {
        // get from current page
        Fragment page;
        // Items come from the current page first; subclasses that override this call super before
        // adding their own.
        if ((page = getCurrentPage()) != null && page instanceof TabbedFragment.TabPage) {
            ((TabbedFragment.TabPage) page).addActionItems(items);
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        boolean rst = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // MENU is consumed for both down and up events, but the sheet opens only on down,
                // so one press shows one sheet.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    showActionSheet();
                rst = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                // currently no effect
                break;
            default:
                break;
        }
        return rst;
    }

    public abstract String getPageTitle(int position);

    public void setPageClasses(List<Class> pageClasses) {
        // Before the adapter exists, the list is kept and applied when the adapter is created in
        // onActivityCreated().
        if (this.pagerAdapter == null)
            this.pageClasses = pageClasses;
        else
            this.pagerAdapter.setPageClasses(pageClasses);
    }

    public abstract String getPageSubtitle(int position);

    void selectPage(int i) {
        viewPager.setCurrentItem(i, true);
    }

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Uses the activity's fragment manager, and a missing activity leaves the adapter
            // null, which later callers of pagerAdapter rely on not happening.
            this.pagerAdapter = new TabPagerAdapter(activity.getSupportFragmentManager());
            if (pageClasses == null) {
                pageClasses = new ArrayList<Class>();
                // Without an earlier setPageClasses the pager starts with one blank page.
                pageClasses.add(Fragment.class);
            }
            this.pagerAdapter.setPageClasses(pageClasses);
            viewPager.setAdapter(this.pagerAdapter);
            // Keeps up to six pages on each side of the current one alive when not shown.
            viewPager.setOffscreenPageLimit(6);
            // The cast must match the strip view in the layout: a gallery for IconProvider
            // subclasses, a tab strip otherwise.
            if (this instanceof IconProvider) {
                ((PagerSlidingTabGallery) tabStrip).setViewPager(viewPager);
                ((PagerSlidingTabGallery) tabStrip).setTextColor(Color.parseColor("#aaffffff"));
            } else {
                ((PagerSlidingTabStrip) tabStrip).setViewPager(viewPager);
                ((PagerSlidingTabStrip) tabStrip).setTextColor(Color.parseColor("#eeffffff"));
                ((PagerSlidingTabStrip) tabStrip).setTextSize((int) (16 * getResources().getDisplayMetrics().scaledDensity));
                ((PagerSlidingTabStrip) tabStrip).setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Fragment page;
        // Re-sends onShow to the current page on resume, and onPause sends onHide, so a page sees
        // both calls around its host's pause as well as around page switches.
        if ((page = pagerAdapter.getCurrentPage()) instanceof TabbedFragment.TabPage) {
            ((TabbedFragment.TabPage) page).onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Fragment page;
        if ((page = pagerAdapter.getCurrentPage()) instanceof TabbedFragment.TabPage) {
            ((TabbedFragment.TabPage) page).onHide();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Pages that take part in the host's title bar, action sheet and key handling; setPrimaryItem
     * calls createHeaderView and getTitleResource each time the page becomes current.
     */
    public static abstract class TabPage extends Fragment implements GeneralActivity.KeyHandler {

        private boolean visible = false;

        public abstract void onShow();

        public abstract void onHide();

        public abstract int getTitleResource();

        public abstract View createHeaderView(Activity activity);

        public abstract void addActionItems(List<ActionSheet.Item> items);

        @Override
        public void onResume() {
            super.onResume();
        }
    }
}
