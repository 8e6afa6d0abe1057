/*
 * Stand-in for the refresh helper of the pull-to-refresh list (com.markupartist.android.widget),
 * which no registry serves. It keeps the refreshing state of one PullListView and calls its
 * listener when the list is pulled. Only the members that the app calls.
 */
package com.markupartist.android.widget;

import android.content.Context;

public class PullToRefreshHelper {
    /** Told when the user pulls the list to refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private PullListView list;
    private OnRefreshListener listener;
    private boolean refreshing = false;

    /** Attaches to the list, whose pull gesture then refreshes through this helper. */
    public void attach(Context context, PullListView list) {
        this.list = list;
        list.setRefresher(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Enters the refreshing state; the header shows it when asked. The caller fetches itself. */
    public void setRefreshing(boolean showHeader) {
        refreshing = true;
        if (list != null) {
            list.setHeaderState(showHeader ? PullListView.LOADING : PullListView.HIDDEN);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refresh and hides the header. */
    public void setRefreshComplete() {
        refreshing = false;
        if (list != null) {
            list.setHeaderState(PullListView.HIDDEN);
        }
    }

    void pulled() {
        setRefreshing(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
