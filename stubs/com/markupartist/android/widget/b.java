/*
 * Stand-in for the refresh helper of the pull-to-refresh list (com.markupartist.android.widget),
 * which no registry serves. It keeps the refreshing state of one PullListView and calls its
 * listener when the list is pulled. Only the members that the app calls, under those names.
 */
package com.markupartist.android.widget;

import android.content.Context;

public class b {
    /** Told when the user pulls the list to refresh. */
    public interface a_2 {
        void a();
    }

    private PullListView list;
    private a_2 listener;
    private boolean refreshing = false;

    /** Attaches to the list, whose pull gesture then refreshes through this helper. */
    public void a(Context context, PullListView list) {
        this.list = list;
        list.setRefresher(this);
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Enters the refreshing state; the header shows it when asked. The caller fetches itself. */
    public void a(boolean showHeader) {
        refreshing = true;
        if (list != null) {
            list.setHeaderState(showHeader ? PullListView.LOADING : PullListView.HIDDEN);
        }
    }

    public boolean c() {
        return refreshing;
    }

    /** Ends the refresh and hides the header. */
    public void d() {
        refreshing = false;
        if (list != null) {
            list.setHeaderState(PullListView.HIDDEN);
        }
    }

    void pulled() {
        a(true);
        if (listener != null) {
            listener.a();
        }
    }
}
