/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): a limit
 * line, a labelled line across the chart at one value. Only the members that the app calls, and
 * the fields that the stand-in draws from.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class d {
    public final float limit;
    public int lineColor = Color.RED;
    public float lineWidth = 1f;     // dp
    public String label = "";
    public int textColor = Color.BLACK;
    public float textSize = 0f;      // pixels, as the app gives it; 0 draws the axis text size

    public d(float limit) {
        this.limit = limit;
    }

    public void a(int color) {
        lineColor = color;
    }

    public void a(float width) {
        lineWidth = width;
    }

    public void a(String label) {
        this.label = label;
    }

    public void b(int color) {
        textColor = color;
    }

    public void b(float size) {
        textSize = size;
    }
}
