package org.calbeto.home.UI.Bind;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.github.mikephil.charting.c.k;
import com.github.mikephil.charting.c.n;
import com.github.mikephil.charting.c.o;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;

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
    public void a(o e, int dataSetIndex) {
        labelView.setText("");
        n curDataSet = chart.getData().a(dataSetIndex);
        float value = e.c_();
        String labelText = "";
        if(e instanceof k) {
            value = ((k)e).b();
        }else {
            if (xLabels != null && e.f() < xLabels.size()) {
                labelText = xLabels.get(e.f());
            }
        }
        String content = curDataSet.y().a(value);
        if(chart.getData().c() == 1) {
            labelView.setText(labelText);
            contentView.setText(content);
        }else {
            labelView.setText(curDataSet.r());
            SpannableStringBuilder ssb = new SpannableStringBuilder(labelText + " " + content);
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
    public void setXLabels(List<String> labelsNames) {
        this.xLabels = labelsNames;
    }
}
