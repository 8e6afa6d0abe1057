/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): turns
 * a value into the text that the chart shows for it.
 */
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
