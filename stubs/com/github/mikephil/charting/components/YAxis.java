/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): a y
 * axis, its range, its labels and its limit lines. Only the members that the app calls, and the
 * fields that the stand-in draws from.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {
    /** Where the labels go. */
    public enum YAxisLabelPosition {
        /**
         * Only OUTSIDE_CHART exists here; MPAndroidChart also has INSIDE_CHART.
         */
        OUTSIDE_CHART
    }

    public YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    public final List<LimitLine> limitLines = new ArrayList<LimitLine>();
    public boolean limitLinesBehindData = false;
    public boolean startAtZero = true;
    public Float minimum = null, maximum = null;
    public ValueFormatter valueFormatter = null;

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    /** Draws the limit lines under the data rather than over it. */
    public void setDrawLimitLinesBehindData(boolean behind) {
        limitLinesBehindData = behind;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    /** Without a minimum, starts the range at 0 rather than at the smallest value. */
    public void setStartAtZero(boolean zero) {
        startAtZero = zero;
    }

    public void setAxisMaxValue(float max) {
        maximum = max;
    }

    public void setAxisMinValue(float min) {
        minimum = min;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The lower end of the range for the data. */
    public float min(LineData data) {
        if (minimum != null)
            return minimum;
        return startAtZero ? Math.min(0f, data.getYMin()) : data.getYMin();
    }

    /** The upper end of the range for the data, above the lower one. */
    public float max(LineData data) {
        float max = maximum != null ? maximum : (startAtZero ? Math.max(0f, data.getYMax()) : data.getYMax());
        return max > min(data) ? max : min(data) + 1f;
    }

    public String label(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(value);
    }
}
