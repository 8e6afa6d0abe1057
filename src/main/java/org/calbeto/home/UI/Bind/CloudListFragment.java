/*
 * Lists cloud switch events for a scenario in a pull-to-refresh list. onAttach reads the scenario
 * and its id from the arguments. onCreateView then builds a ChartTimeline for events, so onAttach
 * must come first. onActivityCreated wires the adapter and pull-to-refresh and posts refreshIfIdle
 * 500 ms later, which shows the spinner and requests "event" data. "gotCloudData" notifications,
 * observed between onResume and onPause, reach onCloudDataUpdate. For this fragment's timeline, it
 * ends the spinner and replaces the rows with the model's events.
 */
package org.calbeto.home.UI.Bind;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gc.utility.NotificationCenter;
import com.markupartist.android.widget.PullListView;
import com.markupartist.android.widget.PullToRefreshHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.model.CloudData;
import org.calbeto.home.model.CloudDataEvent;
import org.calbeto.home.model.ScenarioInfo;
import org.calbeto.home.timeline.ChartTimeline;

public class CloudListFragment extends android.support.v4.app.Fragment {

    protected PullToRefreshHelper refreshHelper;
    protected LayoutInflater inflater;
    protected TriggerAdapter adapter = null;
    protected PullListView listView = null;

    protected ScenarioInfo scenario;
    protected String scenarioId;
    protected View rootView;
    String cloudKey = null;

    /**
     * Created in onCreateView, so each new view gets a fresh model.
     */
    public ChartTimeline dataModel;
    private Observer dataObserver = null;

    /**
     * Reads refreshHelper and adapter, which exist only after onActivityCreated ran with an
     * activity. When events is null, the spinner still stops but the old rows stay.
     */
    private void onCloudDataUpdate(Map args) {
        if (args.get("timeline") == getDataModel()) {
            refreshHelper.setRefreshComplete();
            // data ready, update ui
            if (getDataModel().events != null) {
                adapter.replaceItems(getDataModel().events);
            }
        }
    }

    ChartTimeline getDataModel() {
        return dataModel;
    }

    /**
     * No refreshing guard here. The pull gesture and refreshIfIdle both call it.
     */
    public void fetchEvents() {
        // fetch info from cloud
        getDataModel().requestData("event");
    }

    /**
     * Runs 500 ms after onActivityCreated() on the main thread. It does nothing without a model and will not start
     * a second fetch while refreshHelper.isRefreshing() is true.
     */
    public void refreshIfIdle() {
        if (getDataModel() != null) {
            if (!refreshHelper.isRefreshing()) {
                refreshHelper.setRefreshing(true);
                fetchEvents();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cloud_data_list, null);
        // Null bind id and cloud ids are passed, with data type kSwitch.
        dataModel = new ChartTimeline(scenarioId, null, null,"events", CloudData.DataType.kSwitch);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle bundle = getArguments();
        // The bundle from getArguments() must be non-null and carry "scenario" and "scenario_id".
        scenario = (ScenarioInfo) bundle.getSerializable("scenario");
        scenarioId = bundle.getString("scenario_id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        // When getActivity() returns null, none of the list, adapter or refresh setup happens.
        if (activity != null) {
            adapter = new TriggerAdapter(activity);

            listView = (PullListView) rootView.findViewById(R.id.listView1);
            listView.setAdapter(adapter);
            // With no empty view, an empty result shows a blank list.
            listView.setEmptyView(null);

            refreshHelper = new PullToRefreshHelper();
            refreshHelper.attach(getActivity(), listView);
            refreshHelper.setOnRefreshListener(new PullToRefreshHelper.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    fetchEvents();
                }
            });

            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listView.setRecyclerListener(new AbsListView.RecyclerListener() {
                public void onMovedToScrapHeap(View view) {
                }
            });

            AppDelegate app = (AppDelegate) AppDelegate.getInstance();
            // Posted through the application, so the delayed first fetch runs on the main thread.
            app.postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshIfIdle();
                }
            }, 500);
        }
    }

    public class TriggerAdapter extends ArrayAdapter<CloudDataEvent> {
        private final Context context;

        public TriggerAdapter(Context context) {
            super(context, R.layout.cell_trigger, new ArrayList<CloudDataEvent>());
            this.context = context;
        }

        /**
         * Copies the items into the adapter, so later changes to the model's list are not shown
         * until the next call. An empty list clears the rows.
         */
        public void replaceItems(List<CloudDataEvent> items) {
            clear();
            for (int i = 0; i < items.size(); i++) {
                add(items.get(i));
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            // Get rowView from inflater
            if (convertView == null) {
                // Uses the fragment's inflater, which is set in onActivityCreated(), and inflates the row without
                // a parent.
                rowView = inflater.inflate(R.layout.cell_trigger, null);
            }

            TextView titleLabel = (TextView) rowView.findViewById(R.id.titleLabel);

            CloudDataEvent item = getItem(position);

            // item.time is in seconds, and the long literal keeps the product in long. Example:
            // 1000 gives 1,000,000 ms. The count is followed by the suffix "次".
            titleLabel.setText(new Date(item.time * 1000L).toLocaleString() + " " + item.name + " " + item.event + " " + item.count + "次");

            // Marks rows long-clickable so the list can hand them long presses.
            rowView.setLongClickable(true);
            return rowView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The observer is kept in a field so onPause() removes the same instance.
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

        // Removes the observer stored in onResume, so events arriving while paused are not
        // applied.
        NotificationCenter.getInstance().removeObserver("gotCloudData", dataObserver);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
