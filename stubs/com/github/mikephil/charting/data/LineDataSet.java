/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): the
 * data set of a line, with how it is drawn and the threshold lines that go with it. Only the
 * members that the app calls, and the accessors that the stand-in draws from.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.LimitLine;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet {
    public float circleSize = 3f;      // radius, dp
    public float lineWidth = 1f;       // dp
    public int color = Color.BLUE;
    public int circleColor = Color.BLUE;
    public int fillColor = Color.BLUE;
    public int fillAlpha = 85;
    public int highlightColor = Color.YELLOW;
    public boolean drawFilled = false;
    public boolean drawValues = true;
    public List<LimitLine> limitLines = new ArrayList<LimitLine>();

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** The threshold lines drawn across the chart with this line. */
    public void setLimitLines(List<LimitLine> lines) {
        limitLines = lines;
    }

    public void setCircleSize(float radius) {
        circleSize = radius;
    }

    /**
     * Kept as given here; MPAndroidChart clamps the width to 0.2 to 10 dp.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    /** Fills the area between the line and the x axis. */
    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public void setHighLightColor(int color) {
        highlightColor = color;
    }

    /** Writes each value above its point. */
    public void setDrawValues(boolean values) {
        drawValues = values;
    }
}
