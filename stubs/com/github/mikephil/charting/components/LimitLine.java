/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): a limit
 * line, a labelled line across the chart at one value. Only the members that the app calls, and
 * the fields that the stand-in draws from.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine {
    public final float limit;
    public int lineColor = Color.RED;
    public float lineWidth = 1f;     // dp
    public String label = "";
    public int textColor = Color.BLACK;
    public float textSize = 0f;      // pixels, as the app gives it; 0 draws the axis text size

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setLineWidth(float width) {
        // Kept as given here; MPAndroidChart clamps the width to 0.2 to 12 dp.
        lineWidth = width;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}
