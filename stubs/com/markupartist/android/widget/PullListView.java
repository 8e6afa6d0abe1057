/*
 * Stand-in for the pull-to-refresh list of com.markupartist.android.widget, which no registry
 * serves. A ListView with a refresh header row: pulling the list down from its top and letting go
 * past the threshold starts a refresh through the attached PullToRefreshHelper, whose
 * setRefreshComplete() ends it.
 * Only the members that the app calls.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullListView extends ListView {
    static final int HIDDEN = 0, PULLING = 1, RELEASE = 2, LOADING = 3;

    private TextView headerText;
    private PullToRefreshHelper refresher;
    private float downY = -1;

    public PullListView(Context context) {
        super(context);
        init();
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The text sits in a wrapper, so the row keeps no height while the text is gone.
        FrameLayout header = new FrameLayout(getContext());
        headerText = new TextView(getContext());
        headerText.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        headerText.setPadding(0, pad, 0, pad);
        header.addView(headerText);
        addHeaderView(header, null, false);
        setHeaderState(HIDDEN);
    }

    void setRefresher(PullToRefreshHelper refresher) {
        this.refresher = refresher;
    }

    void setHeaderState(int state) {
        headerText.setVisibility(state == HIDDEN ? View.GONE : View.VISIBLE);
        headerText.setText(state == PULLING ? "下拉刷新" : state == RELEASE ? "松开刷新" : "正在刷新…");
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (refresher != null && !refresher.isRefreshing()) {
            float threshold = 60 * getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = atTop() ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY >= 0 && ev.getY() > downY) {
                        setHeaderState(ev.getY() - downY >= threshold ? RELEASE : PULLING);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (downY >= 0 && ev.getY() - downY >= threshold) {
                        refresher.pulled();
                    } else {
                        setHeaderState(HIDDEN);
                    }
                    downY = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setHeaderState(HIDDEN);
                    downY = -1;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
