/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): the x
 * axis, which writes the x labels under the chart. Only the members that the app calls.
 */
package com.github.mikephil.charting.components;

public class e extends AxisBase {
    /** Where the labels go. */
    public enum a_2 {
        BOTTOM
    }

    public a_2 position = a_2.BOTTOM;
    public int labelsSkipped = 0;

    public void a(a_2 position) {
        this.position = position;
    }

    /** Leaves this many labels out between two written ones. */
    public void d(int skipped) {
        labelsSkipped = skipped;
    }
}
