/*
 * Horizontal scrolling strip of tabs kept in step with a ViewPager. setViewPager links the strip
 * to the pager and its adapter, and notifyDataSetChanged rebuilds one tab per page through newTab,
 * which subclasses may override. The adapter observer reruns that rebuild whenever the adapter
 * reports a change. Selecting a page, by tapping a tab or by swiping, comes back through the
 * pager's listener: the tabs are restyled and the chosen tab is scrolled into view. onDraw paints
 * the underline, the dividers and the indicator over the tabs. setViewPager must be called before
 * any tab is built, because building reads the pager's adapter.
 */
package com.gc.libview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.utility.R;

/**
 * Tab strip over a ViewPager: one text tab per page, titled by the adapter's page title. A tap on
 * a tab selects its page; the selected tab is underlined by the indicator and drawn in the
 * highlight color, and the strip scrolls to keep it in sight. Styled by the PagerSlidingTabStrip
 * attributes.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Sole child of the scroll view; tab i is child i, which updateTabStyles, scrollToTab and
     * onDraw all rely on.
     */
    protected final LinearLayout tabsContainer;
    protected ViewPager pager;
    /**
     * One Paint is shared by every shape in onDraw, and its color is set again before each shape.
     */
    private final Paint paint = new Paint();

    private int indicatorColor = 0xff33b5e5;
    private int underlineColor = 0x1a000000;
    private int dividerColor = 0x1a000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private int scrollOffset;
    /**
     * Resource id of the tab background; 0 keeps the TextView's default background.
     */
    private int tabBackground = 0;
    /**
     * When true, each tab gets zero width and weight 1, so the tabs share the strip's width
     * equally instead of wrapping their text.
     */
    private boolean shouldExpand = false;
    private boolean textAllCaps = true;

    private int textColor = 0xff666666;
    /**
     * 0 means no highlight, so the selected tab keeps textColor.
     */
    private int textHighlightColor = 0;
    /**
     * Held in pixels; updateTabStyles applies it with COMPLEX_UNIT_PX.
     */
    private int textSize;
    /**
     * null lets TextView use its default family in the style typefaceStyle.
     */
    private Typeface typeface = null;
    private int typefaceStyle = Typeface.BOLD;

    /**
     * Registered on the adapter in setViewPager, so each change the adapter reports rebuilds the
     * tabs.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab container to the strip's width when the tabs are narrower than the
        // strip, which shouldExpand needs.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default, and the indicator, underline and dividers are drawn
        // there.
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Pixel defaults computed from dp; any attribute set in XML replaces them below.
        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        dividerPadding = dp(12);
        tabPadding = dp(12);
        scrollOffset = dp(52);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

        // Each attribute falls back to the value already held when it is absent. The TypedArray is
        // recycled once all attributes are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
        dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
        tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        tabBackground = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackground);
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
        textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
        a.recycle();
    }

    /**
     * Converts dp to pixels and truncates: 3 dp at density 1.5 is 4.5, which gives 4.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * pager is stored before the adapter check, and the adapter must already be set on the pager
     * or this throws. setOnPageChangeListener replaces any listener set on the pager earlier.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        adapter.registerDataSetObserver(adapterObserver);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager's current item is already the new page here, so the highlight moves to
                // that page.
                updateTabStyles();
                scrollToTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Builds the tabs for the adapter's current pages right away.
        notifyDataSetChanged();
    }

    /** Builds one tab per page of the adapter. */
    public void notifyDataSetChanged() {
        // Rebuilds from scratch, so calling it again after the page count changes leaves no stale
        // tabs.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = newTab(i, adapter.getPageTitle(i));
            // Copies i into a final variable, so each click listener keeps its own page.
            final int position = i;
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Pads only left and right; the height comes from MATCH_PARENT.
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            if (tabBackground != 0) {
                tab.setBackgroundResource(tabBackground);
            }
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // New tabs keep default text styles until this runs; then the current page is scrolled
        // into view.
        updateTabStyles();
        scrollToTab(pager.getCurrentItem());
    }

    /** The tab of one page: its title. */
    protected TextView newTab(int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        return tab;
    }

    private void updateTabStyles() {
        // -1 matches no tab, so before a pager is set every tab gets textColor.
        int selected = pager == null ? -1 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTypeface(typeface, typefaceStyle);
            tab.setAllCaps(textAllCaps);
            // With textHighlightColor at 0, even the selected tab is drawn in textColor.
            tab.setTextColor(i == selected && textHighlightColor != 0 ? textHighlightColor : textColor);
        }
        // Redraws so that onDraw moves the indicator to the selected tab.
        invalidate();
    }

    private void scrollToTab(int position) {
        // Ignores positions that have no built tab, such as a current item read before the first
        // build.
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int x = tabsContainer.getChildAt(position).getLeft();
        // Leaves scrollOffset pixels of space before the tab: a tab whose left edge is at 300,
        // with an offset of 52, scrolls to 248. The first tab scrolls to its own left edge.
        smoothScrollTo(position > 0 ? x - scrollOffset : x, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(underlineColor);
        // The underline spans the container's full width rather than the visible width, so it
        // scrolls with the tabs.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        paint.setColor(dividerColor);
        // Draws a 1 px divider at the right edge of every tab except the last, inset by
        // dividerPadding at top and bottom.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + 1, height - dividerPadding, paint);
        }

        // Draws no indicator when the current item has no tab yet.
        if (pager != null && pager.getCurrentItem() < tabsContainer.getChildCount()) {
            View current = tabsContainer.getChildAt(pager.getCurrentItem());
            paint.setColor(indicatorColor);
            // Drawn after the underline so it covers it: indicatorHeight tall and as wide as the
            // selected tab.
            canvas.drawRect(current.getLeft(), height - indicatorHeight, current.getRight(), height, paint);
        }
    }

    /**
     * The text setters restyle every existing tab at once; tabs built later get the same styles
     * when they are rebuilt.
     */
    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setTextSize(int sizePx) {
        textSize = sizePx;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        typefaceStyle = style;
        updateTabStyles();
    }

    /**
     * onDraw is the only reader of the indicator color, so a redraw is enough.
     */
    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * The resolved color replaces 0 and so turns the highlight on; a color that resolves to 0
     * (fully transparent) still means no highlight.
     */
    public void setTextHighlightColorResource(int resId) {
        textHighlightColor = getResources().getColor(resId);
        updateTabStyles();
    }
}
