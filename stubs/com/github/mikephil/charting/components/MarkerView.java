/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): the
 * view that the chart draws over a tapped point, inflated from a layout and filled by its subclass.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Shows the entry of the data set at the index. */
    public abstract void refreshContent(Entry entry, int dataSetIndex);

    /** The offsets of the marker from the point, in pixels. */
    public abstract int getXOffset();

    public abstract int getYOffset();
}
