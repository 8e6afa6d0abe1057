/*
 * Stand-in for the line-chart library com.github.mikephil.charting (a renderer, the names of its
 * 2.1 API that the app calls), which no registry serves. It is not rebuilt: these classes keep what
 * the app gives them (entries, data sets, limit lines, axes, labels, the marker) and draw it plainly
 * on a Canvas, lines between points; a tap shows the marker at the nearest point. Only the members
 * that the app calls, and what the drawing needs.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

/**
 * Extends View, whereas the library's Chart is a ViewGroup, so nothing can be added to it as a
 * child.
 */
public abstract class Chart extends View {
    protected LineData data;
    protected String noDataText = "";
    protected String description = "";
    protected MarkerView markerView;
    protected final Legend legend = new Legend();
    /**
     * These three flags are only stored: this stub neither drags nor zooms, while in the library
     * they switch those gestures on and off.
     */
    protected boolean dragEnabled = true, scaleEnabled = true, doubleTapToZoomEnabled = true;
    protected boolean highlightIndicatorEnabled = true;
    public int animationMillis = 0;
    protected float phaseY = 1f;       // share of each value drawn while the values rise
    protected Entry highlighted = null;
    protected int highlightedSet = -1;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    /** Written in place of the chart while it has no entries. */
    public void setNoDataText(String text) {
        noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setDescription(String text) {
        description = text;
    }

    public void setMarkerView(MarkerView view) {
        markerView = view;
    }

    public MarkerView getMarkerView() {
        return markerView;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    /** Draws a line across the chart at the tapped point. */
    public void setHighlightIndicatorEnabled(boolean enabled) {
        highlightIndicatorEnabled = enabled;
    }

    /** Lets the values rise from the bottom in the given milliseconds; 0 draws them at once. */
    public void animateY(int millis) {
        animationMillis = millis;
        phaseY = 1f;
        if (millis > 0) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(millis);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    phaseY = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
        invalidate();
    }

    /** Marks the entry of the data set at the index, or nothing with null, and fills the marker. */
    public void highlight(Entry entry, int dataSetIndex) {
        highlighted = entry;
        highlightedSet = dataSetIndex;
        if (entry != null && markerView != null)
            markerView.refreshContent(entry, dataSetIndex);
        invalidate();
    }
}
