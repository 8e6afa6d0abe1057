/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see charts/Chart.java): what
 * the legend and the axes share, whether they are drawn and the colour and size of their text.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    public boolean enabled = true;
    public int textColor = Color.BLACK;
    public float textSize = 10f;   // dp

    /** Draws the component or leaves it out. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * Kept unclamped here; MPAndroidChart clamps it to 6 to 24 dp.
     */
    public void setTextSize(float size) {
        textSize = size;
    }
}
