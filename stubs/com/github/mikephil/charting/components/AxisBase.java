/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): what
 * both axes share, the colours of the grid and of the axis line.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {
    /**
     * MPAndroidChart's default grid colour is GRAY, not LTGRAY.
     */
    public int gridColor = Color.LTGRAY;
    public int axisLineColor = Color.GRAY;

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }
}
