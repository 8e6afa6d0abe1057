/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): a y
 * axis, its range, its labels and its limit lines. Only the members that the app calls, and the
 * fields that the stand-in draws from.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.c.p;
import com.github.mikephil.charting.g.i;

import java.util.ArrayList;
import java.util.List;

public class f extends AxisBase {
    /** Where the labels go. */
    public enum b {
        OUTSIDE_CHART
    }

    public b position = b.OUTSIDE_CHART;
    public final List<d> limitLines = new ArrayList<d>();
    public boolean limitLinesBehindData = false;
    public boolean startAtZero = true;
    public Float minimum = null, maximum = null;
    public i valueFormatter = null;

    public void h() {
        limitLines.clear();
    }

    public void a(d line) {
        limitLines.add(line);
    }

    /** Draws the limit lines under the data rather than over it. */
    public void a(boolean behind) {
        limitLinesBehindData = behind;
    }

    public void a(b position) {
        this.position = position;
    }

    /** Without a minimum, starts the range at 0 rather than at the smallest value. */
    public void c(boolean zero) {
        startAtZero = zero;
    }

    public void c(float max) {
        maximum = max;
    }

    public void b(float min) {
        minimum = min;
    }

    public void a(i formatter) {
        valueFormatter = formatter;
    }

    /** The lower end of the range for the data. */
    public float min(p data) {
        if (minimum != null)
            return minimum;
        return startAtZero ? Math.min(0f, data.d()) : data.d();
    }

    /** The upper end of the range for the data, above the lower one. */
    public float max(p data) {
        float max = maximum != null ? maximum : (startAtZero ? Math.max(0f, data.e()) : data.e());
        return max > min(data) ? max : min(data) + 1f;
    }

    public String label(float value) {
        return valueFormatter != null ? valueFormatter.a(value) : String.valueOf(value);
    }
}
