/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): the x
 * axis, which writes the x labels under the chart. Only the members that the app calls.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /** Where the labels go. */
    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * Defaults to BOTTOM here; MPAndroidChart's x axis defaults to TOP.
     */
    public XAxisPosition position = XAxisPosition.BOTTOM;
    public int labelsSkipped = 0;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** Leaves this many labels out between two written ones. */
    public void setLabelsToSkip(int skipped) {
        labelsSkipped = skipped;
    }
}
