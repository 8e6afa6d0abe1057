/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): a data
 * set, the entries of one series under its label, with the formatter of its values. Only the
 * members that the app calls, and the accessors that the stand-in draws from.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class DataSet {
    private final List<Entry> entries;
    private final String label;
    private ValueFormatter valueFormatter = new ValueFormatter() {
        @Override
        public String getFormattedValue(float value) {
            return String.valueOf(value);
        }
    };

    public DataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /** The label of the series. */
    public String getLabel() {
        return label;
    }

    /** The formatter of the values. */
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
