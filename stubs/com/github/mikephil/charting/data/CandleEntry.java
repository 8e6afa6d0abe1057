/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): an
 * entry of a candle, drawn at the middle of its high and low. Only the members that the app calls.
 */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private final float high;

    public CandleEntry(int xIndex, float high, float low) {
        super((high + low) / 2f, xIndex);
        this.high = high;
    }

    /** The high value of the candle. */
    public float getHigh() {
        return high;
    }
}
