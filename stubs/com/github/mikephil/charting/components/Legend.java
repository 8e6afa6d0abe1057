/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): the
 * legend, the label of each data set beside its colour under the chart.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
