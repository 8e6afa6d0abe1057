/*
 * Fills the popup shown over a selected chart value. It formats the value with its data set's
 * formatter and, for non-candle entries, takes the x label from xLabels. With one data set, the
 * label and the value go in separate text views. With several, the label view names the data set
 * and the value is shown in yellow after the x label. setChart must be called before any entry is
 * refreshed.
 */
package org.calbeto.home.UI.Bind;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

import org.calbeto.home.R;

public class ViewChartMarker extends MarkerView {

    private TextView contentView;
    private TextView labelView;
    private Chart chart;
    private List<String> xLabels = null;

    public ViewChartMarker(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = (TextView) findViewById(R.id.tvContent);
        labelView = (TextView) findViewById(R.id.tvLabel);
    }

    @Override
    public void refreshContent(Entry e, int dataSetIndex) {
        labelView.setText("");
        DataSet curDataSet = chart.getData().getDataSetByIndex(dataSetIndex);
        float value = e.getVal();
        String labelText = "";
        // Candle entries show their high value and never an x label.
        if(e instanceof CandleEntry) {
            value = ((CandleEntry)e).getHigh();
        }else {
            // An index past the list, or no labels at all, leaves the label empty.
            if (xLabels != null && e.getXIndex() < xLabels.size()) {
                labelText = xLabels.get(e.getXIndex());
            }
        }
        String content = curDataSet.getValueFormatter().getFormattedValue(value);
        if(chart.getData().getDataSetCount() == 1) {
            labelView.setText(labelText);
            contentView.setText(content);
        }else {
            labelView.setText(curDataSet.getLabel());
            SpannableStringBuilder ssb = new SpannableStringBuilder(labelText + " " + content);
            // The color starts after the label and the space. For example, "10:00 23.5" colors
            // characters 6 to 10, which is "23.5"; with an empty label the color starts at 1.
            ssb.setSpan(new ForegroundColorSpan(Color.YELLOW), labelText.length() + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(ssb);
        }
    }

    @Override
    public int getXOffset() {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }


    public void setChart(Chart chart) {
        this.chart = chart;
    }
    public void setXLabels(List<String> xLabels) {
        this.xLabels = xLabels;
    }
}
