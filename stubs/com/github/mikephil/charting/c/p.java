/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): the
 * data of a line chart, the x labels and the line data sets. Only the members that the app calls,
 * and the accessors that the stand-in draws from.
 */
package com.github.mikephil.charting.c;

import java.util.ArrayList;
import java.util.List;

public class p {
    private final List<String> xLabels;
    private final List<q> dataSets;

    public p(List<String> xLabels, List<q> dataSets) {
        this.xLabels = xLabels == null ? new ArrayList<String>() : xLabels;
        this.dataSets = dataSets == null ? new ArrayList<q>() : dataSets;
    }

    public List<String> getXLabels() {
        return xLabels;
    }

    /** The number of data sets. */
    public int c() {
        return dataSets.size();
    }

    /** The data set at the index. */
    public q a(int index) {
        return dataSets.get(index);
    }

    /** True when no data set holds an entry. */
    public boolean isEmpty() {
        for (q set : dataSets) {
            if (set.getEntries().size() > 0)
                return false;
        }
        return true;
    }

    /** The smallest value of all entries, 0 without entries. */
    public float d() {
        return extreme(false);
    }

    /** The largest value of all entries, 0 without entries. */
    public float e() {
        return extreme(true);
    }

    private float extreme(boolean max) {
        Float result = null;
        for (q set : dataSets) {
            for (o entry : set.getEntries()) {
                float v = entry.c_();
                if (result == null || (max ? v > result : v < result))
                    result = v;
            }
        }
        return result == null ? 0f : result;
    }
}
