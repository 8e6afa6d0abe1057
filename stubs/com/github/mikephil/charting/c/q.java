/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): the
 * data set of a line, with how it is drawn and the threshold lines that go with it. Only the
 * members that the app calls, and the accessors that the stand-in draws from.
 */
package com.github.mikephil.charting.c;

import android.graphics.Color;

import com.github.mikephil.charting.components.d;

import java.util.ArrayList;
import java.util.List;

public class q extends n {
    public float circleSize = 3f;      // radius, dp
    public float lineWidth = 1f;       // dp
    public int color = Color.BLUE;
    public int circleColor = Color.BLUE;
    public int fillColor = Color.BLUE;
    public int fillAlpha = 85;
    public int highlightColor = Color.YELLOW;
    public boolean drawFilled = false;
    public boolean drawValues = true;
    public List<d> limitLines = new ArrayList<d>();

    public q(List<o> entries, String label) {
        super(entries, label);
    }

    /** The threshold lines drawn across the chart with this line. */
    public void a(List<d> lines) {
        limitLines = lines;
    }

    public void a(float radius) {
        circleSize = radius;
    }

    public void b(float width) {
        lineWidth = width;
    }

    public void c(int color) {
        this.color = color;
    }

    public void f(int color) {
        circleColor = color;
    }

    public void g(int color) {
        fillColor = color;
    }

    /** Fills the area between the line and the x axis. */
    public void b(boolean filled) {
        drawFilled = filled;
    }

    public void i(int alpha) {
        fillAlpha = alpha;
    }

    public void h(int color) {
        highlightColor = color;
    }

    /** Writes each value above its point. */
    public void a(boolean values) {
        drawValues = values;
    }
}
