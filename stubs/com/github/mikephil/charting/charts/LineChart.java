/*
 * Stand-in for the line-chart library com.github.mikephil.charting (see Chart.java): the line
 * chart, drawn plainly. The left axis gives the range and its labels, the x axis writes the x
 * labels, each data set is a line between its points (filled below when asked), limit lines go
 * across, the legend and description go under the chart; a tap marks the nearest point.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends Chart {
    private final YAxis axisLeft = new YAxis();
    /**
     * Kept only so that the app can set it up: onDraw never reads it, so no right axis is drawn,
     * whereas the library draws one by default.
     */
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private boolean drawGridBackground = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // the plotting area and the value range, set by layoutArea()
    private float left, top, right, bottom, min, max;
    private int count;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private void layoutArea() {
        paint.setTextSize(dp(axisLeft.textSize));
        float labelWidth = Math.max(paint.measureText(axisLeft.label(axisLeft.max(data))),
                paint.measureText(axisLeft.label(axisLeft.min(data))));
        left = axisLeft.enabled ? labelWidth + dp(8) : dp(8);
        right = getWidth() - dp(8);
        top = dp(8);
        bottom = getHeight() - dp(8) - (xAxis.enabled ? dp(xAxis.textSize + 4) : 0)
                - (legend.enabled ? dp(legend.textSize + 8) : 0);
        min = axisLeft.min(data);
        max = axisLeft.max(data);
        count = data.getXLabels().size();
        for (int s = 0; s < data.getDataSetCount(); s++) {
            for (Entry entry : data.getDataSetByIndex(s).getEntries())
                count = Math.max(count, entry.getXIndex() + 1);
        }
    }

    private float x(int index) {
        return count <= 1 ? (left + right) / 2 : left + (right - left) * index / (count - 1);
    }

    private float y(float value) {
        return bottom - (bottom - top) * (value - min) * phaseY / (max - min);
    }

    private void drawLimitLines(Canvas canvas, List<LimitLine> lines) {
        for (LimitLine line : lines) {
            float ly = y(line.limit);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.lineColor);
            paint.setStrokeWidth(dp(line.lineWidth));
            canvas.drawLine(left, ly, right, ly, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(line.textColor);
            paint.setTextSize(line.textSize > 0 ? line.textSize : dp(axisLeft.textSize));
            canvas.drawText(line.label == null ? "" : line.label,
                    right - paint.measureText(line.label == null ? "" : line.label), ly - dp(2), paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        if (data == null || data.isEmpty()) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(dp(14));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        layoutArea();
        if (drawGridBackground) {
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        // y axis: grid lines and labels at five values
        paint.setTextSize(dp(axisLeft.textSize));
        // Always five labels at equal steps from min to max, with no rounding of the steps to
        // round numbers as the library does.
        for (int t = 0; t <= 4; t++) {
            float value = min + (max - min) * t / 4;
            float ly = bottom - (bottom - top) * t / 4;
            paint.setColor(axisLeft.gridColor);
            canvas.drawLine(left, ly, right, ly, paint);
            if (axisLeft.enabled) {
                paint.setColor(axisLeft.textColor);
                String label = axisLeft.label(value);
                canvas.drawText(label, left - dp(4) - paint.measureText(label), ly, paint);
            }
        }
        paint.setColor(axisLeft.axisLineColor);
        canvas.drawLine(left, top, left, bottom, paint);
        if (axisLeft.limitLinesBehindData)
            drawLimitLines(canvas, axisLeft.limitLines);

        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty())
                continue;
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                if (i == 0)
                    line.moveTo(x(entries.get(i).getXIndex()), y(entries.get(i).getVal()));
                else
                    line.lineTo(x(entries.get(i).getXIndex()), y(entries.get(i).getVal()));
            }
            if (set.drawFilled) {
                Path fill = new Path(line);
                fill.lineTo(x(entries.get(entries.size() - 1).getXIndex()), bottom);
                fill.lineTo(x(entries.get(0).getXIndex()), bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor((set.fillColor & 0x00FFFFFF) | (set.fillAlpha << 24));
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.color);
            paint.setStrokeWidth(dp(set.lineWidth));
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(dp(axisLeft.textSize));
            for (Entry entry : entries) {
                paint.setColor(set.circleColor);
                canvas.drawCircle(x(entry.getXIndex()), y(entry.getVal()), dp(set.circleSize), paint);
                if (set.drawValues) {
                    paint.setColor(axisLeft.textColor);
                    canvas.drawText(set.getValueFormatter().getFormattedValue(entry.getVal()), x(entry.getXIndex()), y(entry.getVal()) - dp(6), paint);
                }
            }
            drawLimitLines(canvas, set.limitLines);
        }
        if (!axisLeft.limitLinesBehindData)
            drawLimitLines(canvas, axisLeft.limitLines);

        // x axis: the line and every label that is not skipped
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(xAxis.axisLineColor);
        canvas.drawLine(left, bottom, right, bottom, paint);
        if (xAxis.enabled) {
            paint.setTextSize(dp(xAxis.textSize));
            paint.setTextAlign(Paint.Align.CENTER);
            List<String> labels = data.getXLabels();
            for (int i = 0; i < labels.size(); i += xAxis.labelsSkipped + 1) {
                paint.setColor(xAxis.gridColor);
                canvas.drawLine(x(i), top, x(i), bottom, paint);
                paint.setColor(xAxis.textColor);
                canvas.drawText(labels.get(i), x(i), bottom + dp(xAxis.textSize + 2), paint);
            }
            paint.setTextAlign(Paint.Align.LEFT);
        }
        // legend on the left and description on the right, under the chart
        float textY = getHeight() - dp(8);
        if (legend.enabled) {
            paint.setTextSize(dp(legend.textSize));
            float lx = left;
            for (int s = 0; s < data.getDataSetCount(); s++) {
                paint.setColor(data.getDataSetByIndex(s).color);
                canvas.drawRect(lx, textY - dp(legend.textSize), lx + dp(legend.textSize), textY, paint);
                lx += dp(legend.textSize + 4);
                paint.setColor(legend.textColor);
                String label = data.getDataSetByIndex(s).getLabel() == null ? "" : data.getDataSetByIndex(s).getLabel();
                canvas.drawText(label, lx, textY, paint);
                lx += paint.measureText(label) + dp(12);
            }
        }
        if (description != null && description.length() > 0) {
            paint.setColor(Color.GRAY);
            canvas.drawText(description, right - paint.measureText(description), textY, paint);
        }
        // the tapped point: a line across it and the marker above it
        if (highlighted != null) {
            float px = x(highlighted.getXIndex()), py = y(highlighted.getVal());
            if (highlightIndicatorEnabled) {
                paint.setColor(data.getDataSetByIndex(highlightedSet).highlightColor);
                canvas.drawLine(px, top, px, bottom, paint);
            }
            if (markerView != null) {
                markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
                canvas.save();
                canvas.translate(px + markerView.getXOffset(), py + markerView.getYOffset());
                markerView.draw(canvas);
                canvas.restore();
            }
        }
    }

    /** A tap marks the point nearest to it, or clears the mark when it is that point again. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed and only ACTION_UP acts, so no drag, fling or pinch follows,
        // unlike the library.
        if (data == null || data.isEmpty())
            return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            layoutArea();
            Entry nearest = null;
            int nearestSet = -1;
            float best = Float.MAX_VALUE;
            for (int s = 0; s < data.getDataSetCount(); s++) {
                for (Entry entry : data.getDataSetByIndex(s).getEntries()) {
                    float dx = x(entry.getXIndex()) - event.getX(), dy = y(entry.getVal()) - event.getY();
                    if (dx * dx + dy * dy < best) {
                        best = dx * dx + dy * dy;
                        nearest = entry;
                        nearestSet = s;
                    }
                }
            }
            if (nearest == highlighted)
                highlight(null, -1);
            else
                highlight(nearest, nearestSet);
            performClick();
        }
        return true;
    }
}
