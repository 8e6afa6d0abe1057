/*
 * Lists the devices bound to one scenario in a pull-to-refresh list, with an add-device footer
 * shown only when a reply brings an empty list. The parent passes the scenario and its id as
 * arguments, which are read in onAttach. A pull, or refreshIfNeeded, posts kUpdateScenarioInfo
 * with the id. While resumed, the page listens for kScenarioInfoUpdateFinished, and a reply for
 * the same id ends the refresh spinner, replaces the scenario and reloads the adapter.
 * DeviceAdapter draws each BindInfo with the BindCell for its type and reserves one extra view
 * type for a null item, which renders as an add-device cell.
 */
package org.calbeto.home.UI.scenario;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gc.libview.ActionSheet;
import com.gc.utility.NotificationCenter;
import com.markupartist.android.widget.PullListView;
import com.markupartist.android.widget.PullToRefreshHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.UI.GeneralActivity;
import org.calbeto.home.UI.TabbedFragment;
import org.calbeto.home.UI.cell.BindCell;
import org.calbeto.home.UI.pairing.PairingStage0Fragment;
import org.calbeto.home.model.BindInfo;
import org.calbeto.home.model.ScenarioInfo;

public class ScenarioDevicesFragment extends TabbedFragment.TabPage {
    /**
     * When true, the next onShow requests a refresh and then clears the flag.
     */
    private boolean hasPendingRefresh = false;
    private String scenarioId;
    private PullListView listView = null;
    private View addFooter = null;
    private View rootView = null;
    private PullToRefreshHelper refreshLayout;
    private DeviceAdapter adapter = null;
    private ScenarioInfo scenario = null;
    private Observer scenarioObserver = null;
    private LayoutInflater inflater;

    /**
     * Returns an empty list before any scenario is known, so callers can size and iterate it
     * without null checks; otherwise it returns the scenario's bindings field directly.
     */
    List getDevices() {
        if (scenario == null) {
            return new ArrayList<>();
        }
        return scenario.bindings;
    }

    /**
     * Refresh is indirect: it broadcasts a request keyed by this page's scenario id.
     * ScenarioFragment listens for it and reloads its store when the id matches, and the result
     * comes back here as kScenarioInfoUpdateFinished.
     */
    public void requestRefresh() {
        Log.d("scenario", "Devices onRefresh:" + scenarioId);
        Map m = new HashMap();
        m.put("kScenarioIDKey", scenarioId);
        NotificationCenter.getInstance().postNotification("kUpdateScenarioInfo", m);
    }

    @Override
    public void onShow() {
        if (hasPendingRefresh) {
            refreshIfNeeded();
            hasPendingRefresh = false;
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public int getTitleResource() {
        return 0;
    }

    /**
     * Avoids posting a second update request while a pull refresh is already in flight.
     */
    public void refreshIfNeeded() {
        // A new request goes out only while refreshLayout.isRefreshing() is false.
        if (!refreshLayout.isRefreshing()) {
            requestRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scenario_devices, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read on attach, before any view exists, so getDevices already has data
        // when onActivityCreated fills the adapter; a null scenario gives an empty list.
        scenario = (ScenarioInfo) getArguments().getSerializable("scenario");
        scenarioId = getArguments().getString("scenario_id");
    }

    @Override
    public void addActionItems(List<ActionSheet.Item> items) {
    }


    /**
     * Replies for other scenarios are ignored because every scenario page shares the same
     * notification name.
     */
    void handleScenarioInfo(Map m) {
        String scenarioId = null;
        ScenarioInfo info = null;
        // The instanceof check also rejects a missing id, since null is not a String.
        if (!(m.get("kScenarioIDKey") instanceof String)) {
            return;
        }
        scenarioId = (String)m.get("kScenarioIDKey");
        // A matching reply always stops the spinner, even when it carries no ScenarioInfo; only a
        // non-null info replaces the list.
        if (scenarioId.compareTo(this.scenarioId) == 0) {
            refreshLayout.setRefreshComplete();
            info = (ScenarioInfo) m.get("kScenarioInfoKey");
            if (info != null) {
                this.scenario = info;

                List devices = getDevices();
                this.adapter.setDevices(devices);
                // Zero bindings show the add footer, and three bindings, for example, hide it.
                if (devices.size() == 0) {
                    addFooter.setVisibility(View.VISIBLE);
                } else {
                    addFooter.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent e) {
        return false;
    }

    @Override
    public View createHeaderView(Activity a) {
        TextView tv = new TextView(a);
        tv.setText(R.string.pairing_add);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.TRANSPARENT);

        final float scale = AppDelegate.getInstance().density;
        // Padding is 20 density-independent pixels; at density 2.0 this is 40 pixels on each side.
        final int pixels20 = (int) (20.0f * scale);
        tv.setPadding(pixels20, 0, pixels20, 0);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return tv;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The adapter starts empty and is filled at the end of this method from the scenario
        // passed in the arguments.
        adapter = new DeviceAdapter(activity);
        listView = (PullListView) rootView.findViewById(R.id.listView1);
        listView.setAdapter(adapter);
        // With no empty view, the list and its footer stay visible when there are no devices.
        listView.setEmptyView(null);

        // Inflated with no parent because the footer is attached to the list through
        // addFooterView.
        addFooter = activity.getLayoutInflater().inflate(R.layout.cell_bind_add, null);
        addFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GeneralActivity.class);
                intent.putExtra("fragment", PairingStage0Fragment.class.getName());

                // This footer takes the scenario id from the root activity's current scenario,
                // whereas the adapter's add cell uses this page's scenarioId.
                intent.putExtra("scenario_id", ((AppDelegate)AppDelegate.getInstance()).getRootActivity().getCurrentScenario().getScenarioId());
                activity.startActivity(intent);
            }
        });
        // Hidden until a reply shows that the scenario has no devices.
        addFooter.setVisibility(View.GONE);
        listView.addFooterView(addFooter);

        refreshLayout = new PullToRefreshHelper();
        refreshLayout.attach(getActivity(), listView);
        // A pull gesture issues the same broadcast as refreshIfNeeded, but without its
        // isRefreshing check.
        refreshLayout.setOnRefreshListener(new PullToRefreshHelper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ScenarioDevicesFragment.this.requestRefresh();
            }
        });

        this.inflater = (LayoutInflater) getActivity()
                .getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        List devices = getDevices();
        adapter.setDevices(devices);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The observer is registered only while the page is resumed and is kept in a field so
        // onPause can remove the same instance; replies that arrive while paused are not received.
        NotificationCenter.getInstance().addObserver("kScenarioInfoUpdateFinished", scenarioObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                handleScenarioInfo((Map) data);
            }
        });

        // Clears any spinner left from before the pause, since the reply that would have ended it
        // may have come while the page was not listening.
        refreshLayout.setRefreshComplete();
    }

    @Override
    public void onPause() {
        super.onPause();

        NotificationCenter.getInstance().removeObserver("kScenarioInfoUpdateFinished", scenarioObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter when the view is destroyed drops the list's reference to it.
        listView.setAdapter(null);
    }

    public class DeviceAdapter extends ArrayAdapter<BindInfo> {
        private final Context context;
        public DeviceAdapter(Context context) {
            // Starts with an empty backing list; setDevices supplies the rows later.
            super(context, R.layout.cell_scenario, new ArrayList<BindInfo>());
            this.context = context;
        }

        /**
         * Replaces the contents entirely: clears first, then adds each device in order, so an
         * empty list leaves no rows.
         */
        public void setDevices(List<BindInfo> devices) {
            clear();
            for (int i = 0; i < devices.size(); i++) {
                add(devices.get(i));
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            BindInfo devInfo;
            devInfo = getItem(position);
            if (devInfo != null) {
                return BindCell.getCellType(devInfo);
            }
            return getViewTypeCount() - 1;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            final FragmentActivity activity = getActivity();
            BindInfo devInfo;

            devInfo = getItem(pos);

            if (devInfo != null) {
                // BindCell.obtain is handed the recycled view to reuse; when it returns null, a
                // blank View is used so the list still gets a row.
                BindCell cell = BindCell.obtain(activity, scenario, devInfo, view, parent);
                if (cell != null) {
                    view = cell.view;
                }
                else {
                    view = new View(context);
                }
            }
            else {
                // A missing item shows the "add device" cell.
                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(
                                    Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.cell_bind_add, parent, false);
                }
                // The listener is set on every bind so a recycled add cell always opens pairing
                // for this page's scenarioId.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ScenarioDevicesFragment.this.getActivity(), GeneralActivity.class);
                        intent.putExtra("fragment", PairingStage0Fragment.class.getName());

                        intent.putExtra("scenario_id", scenarioId);
                        ScenarioDevicesFragment.this.getActivity().startActivity(intent);
                    }
                });
            }

            return view;
        }

        @Override
        public int getViewTypeCount() {
            // One more than the BindCell types, for the add cell.
            return BindCell.getTypeCount() + 1;
        }
    }
}
