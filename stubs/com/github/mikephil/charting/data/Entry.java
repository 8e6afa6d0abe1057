/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): an
 * entry, one value at an x index. Only the members that the app calls.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private final float value;
    private final int xIndex;

    public Entry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    /** The value. */
    public float getVal() {
        return value;
    }

    /** The x index, the position of the entry's label in the chart data's x labels. */
    public int getXIndex() {
        return xIndex;
    }
}
