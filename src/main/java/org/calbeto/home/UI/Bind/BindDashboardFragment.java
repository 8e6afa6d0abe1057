/*
 * Shows two gauges for one tab of a bind. Each gauge has a value label, a title with its unit and
 * a link button, and the page also has a shared threshold title and tip. The scenario passed in
 * the arguments draws the first frame in onActivityCreated. While the page is shown, a timer calls
 * fetchData every five seconds, which reloads a per-scenario cache and redraws through
 * refreshViews. Slots A and B are handled as index 0 and 1 of parallel arrays, and urls is filled
 * by refreshViews and read by the info buttons' click handler.
 */
package org.calbeto.home.UI.Bind;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gc.libview.ActionSheet;
import com.gc.libview.HLInstrument;
import com.gc.utility.Analytics;
import com.gc.utility.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlContext;
import org.calbeto.home.R;
import org.calbeto.home.UI.TabbedFragment;
import org.calbeto.home.UI.cell.ThresholdBindCell;
import org.calbeto.home.model.BindInfo;
import org.calbeto.home.model.CloudData;
import org.calbeto.home.model.DoubleCloudData;
import org.calbeto.home.model.ScenarioInfo;
import org.calbeto.home.timeline.ScenarioBindsCache;

public class BindDashboardFragment extends TabbedFragment.TabPage {

    /**
     * Starts as the copy from the arguments and is replaced by the cache's scenario after each
     * load.
     */
    protected ScenarioInfo scenario;

    private String scenarioId;
    private String bindId;
    protected int tabIndex;

    private View rootView;
    private TextView titleView;
    private TextView tipsView;
    private TextView valueAView;
    private TextView valueBView;
    private TextView titleAView;
    private TextView titleBView;
    protected HLInstrument instrumentA;
    protected HLInstrument instrumentB;
    private ImageButton infoAButton;
    private ImageButton infoBButton;

    /**
     * Last shown reading per slot. A slot without a cloud id keeps its earlier value (0.0 at
     * first), and both entries are passed to the threshold text.
     */
    private Double[] values = new Double[]{0.0, 0.0};
    /**
     * Per-slot link strings from the tab's params, replaced on each refresh and read by the info
     * button listener.
     */
    private List urls;
    Timer refreshTimer;
    protected ScenarioBindsCache dataSource;

    @Override
    public int getTitleResource() {
        return 0;
    }

    /**
     * Creates the cache lazily for scenarioId, so every fetch reuses one instance.
     */
    ScenarioBindsCache getDataSource() {
        if (dataSource == null) {
            dataSource = new ScenarioBindsCache(scenarioId);
            // Not saved to disk; reloads come from the timer started in onShow.
            dataSource.setSaveEnabled(false);
        }
        return dataSource;
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater,
                                ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_custom_airbox_dashboard_plus,
                container, false);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final Bundle bundle = getArguments();
        scenario = (ScenarioInfo) bundle.getSerializable("scenario");
        scenarioId = bundle.getString("scenario_id");
        bindId = bundle.getString("bind_id");
        tabIndex = bundle.getInt("tab_index");
    }

    public void refreshViews () {
        HLInstrument instruments[] = new HLInstrument[]{instrumentA, instrumentB};
        TextView valueViews[] = new TextView[]{valueAView, valueBView};
        TextView titleViews[] = new TextView[]{titleAView, titleBView};
        ImageButton openUrlButtons[] = new ImageButton[]{infoAButton, infoBButton};
        // Builds every label from the bind's tab at tabIndex. The whole body runs inside one
        // catch, so any exception (a missing bind, tab or key, or a wrong cast) stops the refresh
        // and leaves the remaining views as they were.
        BindInfo bind = scenario.findBind(bindId);
        try {
            // Pointers are unhidden up front and hidden again below for an inactive slot, a
            // missing slot or an offline bind.
            if (bind.online) {
                instrumentA.setPointerHidden(false);
                instrumentB.setPointerHidden(false);
            }

            Map tab = (Map)(bind.tabs.get(tabIndex));
            List cloudIds = (List)(tab.get("cloud_ids"));
            List conditions = (List)((Map)tab.get("params")).get("condition");
            urls = (List) ((Map)tab.get("params")).get("urls");

            List<CloudData> cloudDatas = new ArrayList<CloudData>();
            // There are exactly two slots. A tab with more than two cloud ids shows only the first
            // two, and a tab with fewer marks the empty slots with dashes.
            for (int i = 0; i < 2; i++)
            {
                if (i < cloudIds.size())
                {
                    CloudData cloudData = (CloudData)bind.cloudDatas.get(cloudIds.get(i));
                    cloudDatas.add(cloudData);
                    // Builds a format from the decimal count. For example, formatter 1 gives
                    // "%.1f", so 23.456 shows as 23.5.
                    String fmt = String.format("%%.%df", cloudData.source.get("formatter"));
                    instruments[i].valueFormat = fmt;
                    instruments[i].title = CommonUtil.getSecondOrEmpty((List) cloudData.source.get("name"));
                    instruments[i].maxValue = ((Number)cloudData.source.get("max")).doubleValue();
                    titleViews[i].setText(String.format("%s %s", instruments[i].title, cloudData.source.get("unit")));
                    // The cast expects the cloud data to hold a double reading.
                    values[i] = ((DoubleCloudData)cloudData).value;
                    // A formatting failure is ignored, so the gauge below still receives the
                    // value.
                    try {valueViews[i].setText(String.format(fmt, values[i]));} catch (Throwable e) {}
                    instruments[i].setValue(values[i], true);

                    // Evaluate the tab's condition expression against the bind's node flag
                    org.apache.commons.jexl3.JexlEngine engine = new JexlBuilder().create();
                    boolean active = false;
                    try {
                        org.apache.commons.jexl3.JexlExpression expression = engine.createExpression((String)conditions.get(i));
                        JexlContext context = new org.apache.commons.jexl3.MapContext();
                        context.set("node_flag", bind.nodeFlag);
                        Object value = expression.evaluate(context);
                        active = value instanceof Boolean ? (Boolean)value : false;
                    } catch (Throwable e) {}

                    // An inactive slot keeps its title and gauge value but shows a dash and hides
                    // the pointer.
                    if (!active) {
                        valueViews[i].setText("-");
                        instruments[i].setPointerHidden(true);
                    }

                    // An empty link makes the button INVISIBLE, so it disappears but keeps its
                    // space in the layout.
                    if (((String) urls.get(i)).compareTo("") == 0) {
                        openUrlButtons[i].setVisibility(View.INVISIBLE);
                    } else {
                        openUrlButtons[i].setVisibility(View.VISIBLE);
                    }

                } else {
                    valueViews[i].setText("-");
                    titleViews[i].setText("-");
                    instruments[i].setPointerHidden(true);
                    openUrlButtons[i].setVisibility(View.INVISIBLE);
                }
            }

            // Passes both stored values even when fewer cloud datas were gathered.
            String[] texts = ThresholdBindCell.pickThresholdText(values, cloudDatas.toArray(new CloudData[cloudDatas.size()]));
            titleView.setText(texts[0]);
            tipsView.setText(texts[1]);

            // Offline overrides everything above: both values become dashes, both pointers are
            // hidden, the title becomes a fixed label and the tips are cleared.
            if (!bind.online) {
                valueBView.setText("-");
                valueAView.setText("-");
                instrumentA.setPointerHidden(true);
                instrumentB.setPointerHidden(true);
                titleView.setText("未连接");
                tipsView.setText("");
            }


        } catch (Throwable e) {

        }
    }

    /**
     * Loads asynchronously; the callback swaps in the cache's scenario before redrawing.
     */
    protected void fetchData() {
        getDataSource().load(new Runnable() {
            @Override
            public void run() {
                scenario = getDataSource().getScenario();
                refreshViews();
            }
        });
    }

    @Override
    public void addActionItems(List<ActionSheet.Item> list) {

    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onShow() {
        // Runs fetchData at once and then every 5000 ms on the timer's own thread until onHide
        // cancels it.
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                fetchData();
            }
        }, 0, 5 * 1000);

        // Reports the page start to analytics, paired with onPageEnd in onHide.
        Log.d("life", "viewWillAppear - " + getClass().getSimpleName());
        Analytics.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onHide() {
        // A cancelled Timer cannot be rescheduled, so it is dropped here and onShow builds a new
        // one next time.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        Log.d("life", "viewWillDisappear - " + getClass().getSimpleName());
        Analytics.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public View createHeaderView(Activity activity) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        if (activity != null) {
            // Views are looked up only when an activity is attached, and refreshViews needs all of
            // them.
            titleView = (TextView) rootView.findViewById(R.id.textViewTitle);
            tipsView = (TextView) rootView.findViewById(R.id.textViewTips);
            valueAView = (TextView) rootView.findViewById(R.id.textViewA);
            valueBView = (TextView) rootView.findViewById(R.id.textViewB);
            titleAView = (TextView) rootView.findViewById(R.id.textATitle);
            titleBView = (TextView) rootView.findViewById(R.id.textBTitle);
            instrumentA = (HLInstrument) rootView.findViewById(R.id.instrumentA);
            instrumentB = (HLInstrument) rootView.findViewById(R.id.instrumentB);
            infoAButton = (ImageButton) rootView.findViewById(R.id.infoA);
            infoBButton = (ImageButton) rootView.findViewById(R.id.infoB);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Picks the link by which button was clicked: A uses index 0 and any other
                    // view uses index 1.
                    intent.setData(Uri.parse((String) urls.get(view == infoAButton ? 0 : 1)));
                    startActivity(intent);
                }
            };

            infoAButton.setOnClickListener(listener);
            infoBButton.setOnClickListener(listener);

            refreshViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
