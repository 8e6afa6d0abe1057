/*
 * Shows cloud data for the selected bind as a line chart and lets the user save it as a CSV file.
 * onAttach builds a ChartTimeline from the bind's tab settings. resetIdleTimer then asks that
 * model for data for the current selectedQuery. From onResume until onPause, "gotCloudData"
 * notifications reach onCloudDataUpdate. It ignores updates for other timelines and passes the
 * model's times, rows, names, colours, thresholds and format to renderChart, which configures the
 * LineChart according to chartMode. The model must exist before resetIdleTimer, showSaveDialog or
 * a notification uses it, so onAttach has to run first.
 */
package org.calbeto.home.UI.Bind;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.gc.libview.ActionSheet;
import com.gc.utility.CommonUtil;
import com.gc.utility.NotificationCenter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.calbeto.DialogHelper;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.model.BindInfo;
import org.calbeto.home.timeline.ChartTimeline;

public class CloudChartFragment extends BindSelectorFragment {

    private LineChart lineChart;
    private ViewChartMarker chartMarker;
    private View separatorView;
    /**
     * Only modes 0 and 1 are handled by renderChart's switches. In mode 0 thresholds are drawn as
     * limit lines on the left axis. In mode 1 they are attached to a single series and the chart
     * background is transparent. Any other value leaves the defaults and draws no threshold lines.
     */
    private int chartMode = 1;  // chart styles

    /**
     * Set in onAttach and null before it. Every read goes through getDataModel.
     */
    public ChartTimeline dataModel;
    /**
     * Kept in a field so that onPause removes the same instance that onResume registered.
     */
    private Observer dataObserver = null;

    /**
     * Matches by reference, so a notification for another ChartTimeline instance is ignored even
     * if it holds equal data.
     */
    private void onCloudDataUpdate(Map args) {
        if (args.get("timeline") == getDataModel()) {
            // data ready, update ui
            setButtonsEnabled(true);
            try {
                // times is copied into a new ArrayList to fit renderChart's parameter type. Data
                // updates are rendered with animate false, so no animation plays.
                renderChart(new ArrayList<String>(getDataModel().times), getDataModel().dataRows,
                        getDataModel().names, getDataModel().colors,
                        getDataModel().thresholds, getDataModel().format, false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resetIdleTimer() {
        super.resetIdleTimer();
        // The chart changes only when the matching gotCloudData notification arrives. An update
        // that arrives while the fragment is paused is not observed.
        getDataModel().requestData(selectedQuery);
    }

    public void showSaveDialog() {
        // The sheet holds one item, so index 0 in onSelect is the only choice that saves.
        ActionSheet.Item item = ActionSheet.newItem();
        item.title = CommonUtil.getStringById(R.string.cloud_file_popup_save);
        ActionSheet.Item[] items = new ActionSheet.Item[]{item};
        ActionSheet.show(getActivity(), CommonUtil.getStringById(R.string.cloud_file_popup_save),
                ActionSheet.ActionSheetStyle.ACTIONSHEET_STYLE_TEXT, items, null, new ActionSheet.ItemListener() {
                    @Override
                    public void onSelect(int index) {
                        if (0 == index) {
                            // Files go to a Downloads folder under the external storage root. The
                            // folder is created first when it is not already a directory.
                            String fpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Downloads/";
                            File dir = new File(fpath);
                            if (!dir.isDirectory()) {
                                dir.mkdirs();
                            }

                            // The file name uses date, AM/PM marker, 12-hour hour, minutes and
                            // seconds joined by hyphens. Two saves in the same second produce the
                            // same name.
                            String strDate = DateFormat.format("yyyy-MM-dd_aa-h-mm-ss", new Date()).toString();
                            fpath = fpath + CommonUtil.getStringById(R.string.app_name) + "_" + strDate + ".csv";
                            // exportCsv reports success as a boolean. The matching message is
                            // shown on the application context, not the fragment's activity.
                            if (getDataModel().exportCsv(fpath)) {
                                DialogHelper.showMessage(AppDelegate.getInstance(), CommonUtil.getStringById(R.string.app_succ), 1.0F);
                            } else {
                                DialogHelper.showMessage(AppDelegate.getInstance(), CommonUtil.getStringById(R.string.app_try_later), 1.0F);
                            }
                        }
                    }
                });
    }

    ChartTimeline getDataModel() {
        return dataModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The view is kept in rootView, which renderChart also uses to
        // set the background.
        rootView = inflater.inflate(R.layout.fragment_cloud_data_chart, null);
        lineChart = (LineChart) rootView.findViewById(R.id.chart1);
        separatorView = rootView.findViewById(R.id.line_seperator);

        // The marker shows tapped values. renderChart gives it the x labels and the chart on every
        // render.
        chartMarker = new ViewChartMarker(getActivity(), R.layout.view_chart_marker);
        lineChart.setMarkerView(chartMarker);
        lineChart.setNoDataText(CommonUtil.getStringById(R.string.chart_no_data));

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Relies on scenarioData, bindId and tabIndex from the superclass being set before attach.
        // When the bind is missing, the model filters by bindId with an empty cloud id list.
        boolean sameType = false;
        List cloudIds = new ArrayList();
        BindInfo bind = scenarioData.findBind(bindId);
        String filterBindId = bindId;
        if (bind != null) {
            Map tab = bind.tabs.get(tabIndex);
            // Only the String "true" enables same-type mode. A Boolean true or "TRUE" leaves
            // sameType false.
            if (tab.get("show_same_types") != null && String.class.isInstance(tab.get("show_same_types"))) {
                sameType = ((String) tab.get("show_same_types")).compareTo("true") == 0;
            }
            // A cloud_ids value that is not a List is ignored, and the empty list is kept.
            if (tab.get("cloud_ids") != null && List.class.isInstance(tab.get("cloud_ids"))) {
                cloudIds = (List) tab.get("cloud_ids");
            }

            // 设置为同类型云端设备后，进行统计显示，不过滤bindId
            if (cloudIds.size() > 0 && sameType) {
                // Both conditions are needed. For example, cloud_ids ["a"] with show_same_types
                // "false" still filters by bindId.
                filterBindId = null;
            }
        }

        dataModel = new ChartTimeline(scenarioId, filterBindId,
                cloudIds, "chart", null);
    }

    // thresholds: value, label, color
    public void renderChart(ArrayList<String> xLabels, ArrayList<ArrayList<Float>> ySeries,
                            ArrayList<String> ySeriesLabels, ArrayList<Integer> seriesColors,
                            ArrayList<ChartTimeline.ChartThreshold> axisLimits, final String valueFormat, final Boolean animate) {
        // 开始设置具体的chart参数
        // with two or more thresholds the second one gives the minimum axis margin,
        // and a first threshold of 0 keeps the axis starting at 0
        float axisLimitMinimum = 0.08f;
        boolean axisNeedFill = false;
        // Example: thresholds with values 0, 5 and 30 give a minimum margin of 5 and axisNeedFill
        // true. A single threshold keeps the 0.08 default and no fill.
        if (axisLimits.size() > 1) {
            axisLimitMinimum = axisLimits.get(1).value;
            axisNeedFill = axisLimits.get(0).value == 0;
        }

        // Both modes give each button the same background, and only separator visibility differs.
        // The separator is set inside the loop, so with no toggle buttons it is left unchanged.
        for (ToggleButton button : toggleButtons) {
            switch (chartMode) {
                case 0: {
                    button.setBackgroundResource(R.drawable.selector_button_low);
                    separatorView.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    button.setBackgroundResource(R.drawable.selector_button_low);
                    separatorView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        // In mode 0 the chart background and the series fill both use the timeline background
        // colour. Mode 1 makes the chart transparent and uses a fixed fill colour.
        int backgroundColor = getResources().getColor(R.color.timeline_background);
        int fillColor = backgroundColor;
        switch (chartMode) {
            case 0: {
                break;
            }
            case 1: {
                backgroundColor = getResources().getColor(R.color.transparent);
                fillColor = 0xFF566079;
                break;
            }
        }

        rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
        lineChart.setBackgroundColor(backgroundColor);

        //设置坐标轴限制线
        List<LimitLine> limitLines = new ArrayList<LimitLine>();
        YAxis leftAxis = lineChart.getAxisLeft();
        // Clears lines from earlier renders so repeated updates do not stack threshold lines on
        // the axis.
        leftAxis.removeAllLimitLines();

        for (int i = 0; i < axisLimits.size(); i++) {
            ChartTimeline.ChartThreshold limit = axisLimits.get(i);
            LimitLine limitLine = new LimitLine(limit.value);
            // Forces full alpha and keeps only the RGB bits. For example, 0x00123456 becomes
            // 0xFF123456.
            limitLine.setLineColor(0xFF000000 | (0x00FFFFFF & limit.color));
            limitLine.setLineWidth(2f);
            limitLine.setLabel(limit.name);
            limitLine.setTextColor(Color.BLACK);
            // Scaled by scaledDensity, so the label follows the user's font scale, unlike the
            // fixed 14f axis text sizes.
            limitLine.setTextSize(12f * getResources().getDisplayMetrics().scaledDensity);

            switch (chartMode) {
                case 0: {
                    leftAxis.addLimitLine(limitLine);
                    leftAxis.setDrawLimitLinesBehindData(true);
                    break;
                }
                case 1: {
                    // In mode 1 these lines are used only when there is exactly one series. With
                    // several series, no threshold lines appear.
                    limitLines.add(limitLine);
                    break;
                }
            }
        }

        // The legend is hidden only when one series has thresholds. In mode 0 limitLines is empty
        // then, yet the legend is still hidden.
        boolean showLegend = true;
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        for (int i = 0; i < ySeries.size(); i++) {
            //如果有设置阀值范围，则显示提示标签
            ArrayList<Float> ySeriesValues = ySeries.get(i);
            ArrayList<Entry> yVals = new ArrayList<Entry>();

            // Each value's x index is its position. All series share xLabels by index.
            for (int v = 0; v < ySeriesValues.size(); v++) {
                float val = ySeriesValues.get(v);
                yVals.add(new Entry(val, v));
            }

            // ySeriesLabels and seriesColors need at least as many entries as ySeries, or get(i)
            // throws.
            String seriesLabel = ySeriesLabels.get(i);
            LineDataSet dataSet = new LineDataSet(yVals, seriesLabel);
            if (ySeries.size() == 1) {
                if (axisLimits.size() > 0) {
                    dataSet.setLimitLines(limitLines);
                    showLegend = false;
                }
            }

            dataSet.setCircleSize(4f);
            dataSet.setLineWidth(1.5f);
            dataSet.setColor(seriesColors.get(i));
            dataSet.setCircleColor(seriesColors.get(i));
            dataSet.setFillColor(fillColor);
            dataSet.setDrawFilled(true);
            // Alpha 65 out of 255 keeps the area under the line faint.
            dataSet.setFillAlpha(65);
            dataSet.setHighLightColor(seriesColors.get(i));
            dataSet.setDrawValues(false);

            // Used for data values and read when a value is formatted, so it picks up the model's
            // current unit. For example, "%.1f" with 23.456 and unit "C" gives "23.5 C".
            dataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    //设置y轴提示数据格式化
                    return String.format(valueFormat, value) + " " + getDataModel().unit;
                }
            });

            dataSets.add(dataSet);
        }

        LineData lineData = new LineData(xLabels, dataSets);

        lineChart.setDescription("");//去掉图表下面的描述
        lineChart.setDrawGridBackground(false);
        lineChart.setDragEnabled(false);//禁止在移动图表
        lineChart.setScaleEnabled(false);//禁止缩放
        lineChart.setDoubleTapToZoomEnabled(false);//禁止双击放大
        lineChart.setHighlightIndicatorEnabled(false);//禁止高亮
        // With animate false a zero-length animation is passed, so the data appears at once.
        if (animate) {
            lineChart.animateY(200);
        } else {
            lineChart.animateY(0);
        }

        // These defaults serve mode 0 with dark labels. Mode 1 swaps in lighter grid, axis and
        // white label colours for the transparent background.
        int xGridColor = 0x11000000;
        int xAxisColor = 0x44000000;
        int xLabelColor = Color.BLACK;
        switch (chartMode) {
            case 1: {
                xGridColor = 0x55C6BEC4;
                xAxisColor = 0x88C6BEC4;
                xLabelColor = Color.WHITE;
                break;
            }
        }

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Skipping 3 labels shows every fourth x label.
        xAxis.setLabelsToSkip(3);
        xAxis.setAxisLineColor(xAxisColor);
        xAxis.setTextColor(xLabelColor);
        xAxis.setGridColor(xGridColor);
        xAxis.setTextSize(14f);

        Legend legend = lineChart.getLegend();
        legend.setTextColor(xLabelColor);
        legend.setEnabled(showLegend);

        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);//显示在Y轴的内部还是外部
        // Start at zero is turned off so the explicit minimum computed below takes effect.
        leftAxis.setStartAtZero(false);
        leftAxis.setAxisLineColor(xAxisColor);
        leftAxis.setGridColor(xGridColor);
        leftAxis.setTextColor(xLabelColor);

        // With no thresholds, lineData.getYMax() = 60 and lineData.getYMin() = 10, margin =
        // max(0.08, 0.02 * 50) = 1.0, giving axis bounds 61 and 9.
        float margin = Math.max(axisLimitMinimum, 0.02f * (lineData.getYMax() - lineData.getYMin()));
        // The upper bound always sits margin above the largest value over all series.
        leftAxis.setAxisMaxValue(lineData.getYMax() + margin);
        // For non-negative data the lower bound is either pinned to 0 (first threshold is 0) or
        // lowered by margin and clamped at 0, e.g. getYMin() = 0.5 with margin 1 gives 0. Negative data
        // is simply lowered by margin.
        if (lineData.getYMin() >= 0) {
            if (axisNeedFill) {
                leftAxis.setAxisMinValue(0.0f);
            } else {
                float minimum = lineData.getYMin() - margin;
                if (minimum < 0.0f) {
                    minimum = 0.0f;
                }
                leftAxis.setAxisMinValue(minimum);
            }
        } else {
            // Example: getYMin() -3 with margin 1 gives -4.
            leftAxis.setAxisMinValue(lineData.getYMin() - margin);
        }

        leftAxis.setTextSize(14f);

        // Axis labels use the format without the unit, unlike the data set formatter above.
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                //设置y轴提示数据格式化
                return String.format(valueFormat, value);
            }
        });

        YAxis yAxisRight = lineChart.getAxisRight();
        // Only the left axis shows labels and limit lines.
        yAxisRight.setEnabled(false);

        //设置点击提示
        chartMarker.setXLabels(xLabels);
        // The marker needs the chart and the same x labels to describe the tapped entry.
        chartMarker.setChart(lineChart);

        // set data
        lineChart.setData(lineData);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // MENU is consumed for both down and up events. The sheet opens only on ACTION_DOWN, so
        // one press opens it once, and other keys return false.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_MENU) {//overrides MENU button
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                showSaveDialog();
            }

            ret = true;
        }

        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Observation covers only the resumed period. onPause undoes it, so no callbacks reach a
        // paused fragment.
        super.onResume();

        // observe for data update
        NotificationCenter.getInstance().addObserver("gotCloudData", dataObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                onCloudDataUpdate((Map) data);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing by the stored instance matches the registration made in the last onResume.
        NotificationCenter.getInstance().removeObserver("gotCloudData", dataObserver);
    }
}
