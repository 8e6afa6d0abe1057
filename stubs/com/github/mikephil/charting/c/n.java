/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): a data
 * set, the entries of one series under its label, with the formatter of its values. Only the
 * members that the app calls, and the accessors that the stand-in draws from.
 */
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.g.i;

import java.util.ArrayList;
import java.util.List;

public class n {
    private final List<o> entries;
    private final String label;
    private i valueFormatter = new i() {
        @Override
        public String a(float value) {
            return String.valueOf(value);
        }
    };

    public n(List<o> entries, String label) {
        this.entries = entries == null ? new ArrayList<o>() : entries;
        this.label = label;
    }

    public List<o> getEntries() {
        return entries;
    }

    /** The label of the series. */
    public String r() {
        return label;
    }

    /** The formatter of the values. */
    public i y() {
        return valueFormatter;
    }

    public void a(i formatter) {
        valueFormatter = formatter;
    }
}
