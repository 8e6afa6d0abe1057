/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): the
 * data of a line chart, the x labels and the line data sets. Only the members that the app calls,
 * and the accessors that the stand-in draws from.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<String> xLabels;
    private final List<LineDataSet> dataSets;

    public LineData(List<String> xLabels, List<LineDataSet> dataSets) {
        this.xLabels = xLabels == null ? new ArrayList<String>() : xLabels;
        this.dataSets = dataSets == null ? new ArrayList<LineDataSet>() : dataSets;
    }

    public List<String> getXLabels() {
        return xLabels;
    }

    /** The number of data sets. */
    public int getDataSetCount() {
        return dataSets.size();
    }

    /** The data set at the index. */
    public LineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** True when no data set holds an entry. */
    public boolean isEmpty() {
        for (LineDataSet set : dataSets) {
            if (set.getEntries().size() > 0)
                return false;
        }
        return true;
    }

    /** The smallest value of all entries, 0 without entries. */
    public float getYMin() {
        return extreme(false);
    }

    /** The largest value of all entries, 0 without entries. */
    public float getYMax() {
        return extreme(true);
    }

    private float extreme(boolean max) {
        Float result = null;
        for (LineDataSet set : dataSets) {
            for (Entry entry : set.getEntries()) {
                float v = entry.getVal();
                if (result == null || (max ? v > result : v < result))
                    result = v;
            }
        }
        return result == null ? 0f : result;
    }
}
