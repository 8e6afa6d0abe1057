/*
 * Shows cloud images for a bind as a pull-to-refresh list whose rows each hold three thumbnails.
 * onAttach takes the first cloud id from the bind tab and creates an ImageTimeline with a page
 * count of 300. resetIdleTimer turns selectedQuery into a count or a since value and refreshes.
 * Results reach onFeedUpdated through "kFeedsUpdateFinished" notifications, observed between
 * onResume and onPause, and the adapter regroups the model's items into rows. Scrolling near the
 * end calls loadNextPage, which allows at most one page request per second and retries later.
 * Tapping a thumbnail opens GeneralActivity hosting CloudImagePopupFragment with that image's url.
 */
package org.calbeto.home.UI.Bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.gc.utility.NotificationCenter;
import com.markupartist.android.widget.PullListView;
import com.markupartist.android.widget.PullToRefreshHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.calbeto.DialogHelper;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.UI.GeneralActivity;
import org.calbeto.home.model.BindInfo;
import org.calbeto.home.model.CloudFile;
import org.calbeto.home.timeline.ImageTimeline;
import org.calbeto.home.utility.DeviceUtil;

public class CloudImageFragment extends BindSelectorFragment
        implements AbsListView.OnScrollListener {

    private CloudImageAdapter imageAdapter;
    private ImageTimeline imageModel;
    private PullToRefreshHelper refreshHelper;
    private LayoutInflater inflater;
    private PullListView listView = null;
    private DisplayImageOptions imageOptions;

    private String cloudId;
    /**
     * Time in milliseconds of the last page request actually sent, used by the one-second
     * throttle.
     */
    private long lastLoadTime = 0;
    /**
     * True while a delayed retry is wanted. A posted retry acts only if this is still true when it
     * runs.
     */
    private boolean loadPending = false;

    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    private Observer feedObserver = null;

    /**
     * Example: a load at t=0 sets lastLoadTime. A call at 400 ms is within 1000 ms, so it posts a
     * retry for 1400 ms. That retry sees 1400 > 1000 and loads if the model is idle. A gap of
     * exactly 1000 ms is still deferred.
     */
    private void loadNextPage() {
        long now = System.currentTimeMillis();
        // Cleared first, so a retry posted by an earlier call does nothing unless this call asks
        // for one again.
        loadPending = false;

        // With no model or no more items, nothing is requested and no retry is posted.
        if (getDataModel() != null && getDataModel().hasMoreItems()) {
            if (getDataModel().isLoading() || now - lastLoadTime <= 1000) {
                // retry once the current load finished or the throttle passed
                loadPending = true;

                AppDelegate app = (AppDelegate) AppDelegate.getInstance();
                app.postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadPending) {
                            loadPending = false;
                            loadNextPage();
                        }
                    }
                }, 1000);
            } else {
                lastLoadTime = now;
                getDataModel().loadNextPage();
            }
        }
    }

    @Override
    public void resetIdleTimer() {
        super.resetIdleTimer();
        // selectedQuery must parse as an int, or this throws. Example: "50" gives count 50 and
        // since null, while "-1" gives count 0 and since 0.01.
        int count = Integer.parseInt(selectedQuery);
        if (count >= 0) {
            getDataModel().setCount(count);
            getDataModel().setSince(null);
        } else {
            getDataModel().setCount(0);
            getDataModel().setSince(0.01);
        }

        // onRefresh may skip the request when a load or pull refresh is already running.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // used for pulldown refresh

        // fetch info from cloud
        if (getDataModel() != null) {
            // Skipped while the model is loading or the spinner is shown, so a new request never
            // overlaps one in progress.
            if (!getDataModel().isLoading()) {
                if (!refreshHelper.isRefreshing()) {
                    // refreshImages runs whether or not isVisible() is true. isVisible() only decides whether
                    // refreshHelper.setRefreshing(true) is called.
                    if (isVisible()) {
                        refreshHelper.setRefreshing(true);
                    }

                    refreshImages();
                }
            }
        }
    }

    ImageTimeline getDataModel() {
        return imageModel;
    }

    /**
     * Returns the model's own items list, which setRows reads into rows.
     */
    List getFiles() {
        return getDataModel().items;
    }

    public void refreshImages() {
        Log.i("cloudImageList", "onRefresh");
        // The result is reported asynchronously through onFeedUpdated.
        getDataModel().loadPageFrom(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // The container is given for layout params, but the view is not attached here.
        rootView = inflater.inflate(R.layout.fragment_cloud_image_list, container, false);

        imageAdapter = new CloudImageAdapter(getActivity());

        listView = (PullListView) rootView.findViewById(R.id.listView1);
        listView.setAdapter(imageAdapter);
        // Both pause flags are false, so images keep loading during scroll and fling. The listener
        // also forwards scroll events to this fragment, so onScroll still runs.
        listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), false, false, this));

        refreshHelper = new PullToRefreshHelper();
        refreshHelper.attach(getActivity(), listView);
        // The pull gesture calls refreshImages directly, without onRefresh's loading and
        // refreshing checks.
        refreshHelper.setOnRefreshListener(new PullToRefreshHelper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshImages();
            }
        });

        // Used by the adapter's getView, so it must be set before any row is drawn.
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The same placeholder is used for loading and for a null URI, so empty slots in a partial
        // row show it too.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.cloud_image_loading)
                .showImageForEmptyUri(R.drawable.cloud_image_loading)
                .cacheInMemory()
                .cacheOnDisc()
                .build();

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reset so a new attach does not keep a cloud id from a previous bind.
        cloudId = null;

        List cloudIds = new ArrayList();
        BindInfo bind = scenarioData.findBind(bindId);
        if (bind != null) {
            Map tab = bind.tabs.get(tabIndex);
            if (tab.get("cloud_ids") != null && List.class.isInstance(tab.get("cloud_ids"))) {
                cloudIds = (List) tab.get("cloud_ids");
            }

            if (cloudIds.size() > 0) {
                // Only the first cloud id is used, and it must be a String or the cast throws.
                cloudId = (String) cloudIds.get(0);
            }
        }

        // Unlike the chart fragment, bindId is passed through unchanged.
        imageModel = new ImageTimeline(scenarioId, bindId, cloudId);
        // 300 stays in effect until resetIdleTimer sets a count from selectedQuery.
        getDataModel().setCount(300);
    }

    void onFeedUpdated(Map data) {
        // Matched by reference, so updates for other timelines do not touch the UI. The log line
        // below still runs for each of them.
        if (data.get("timeline") == getDataModel()) {
            // Hides the progress dialog shown in onActivityCreated and ends the pull-to-refresh
            // spinner.
            DialogHelper.hideProgress(getActivity());
            refreshHelper.setRefreshComplete();

            // reload subcell for all rows
            imageAdapter.setRows(getFiles());

            setButtonsEnabled(true);
        }
        Log.d("line", getClass().getSimpleName() + " onUpdateFinished, visibleItems=" + getDataModel().items.size());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shown here; hidden on this fragment's own feed update or in onPause().
        DialogHelper.showProgress(getActivity(), DeviceUtil.getResourceString(R.string.app_working), true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // observe for feed update
        NotificationCenter.getInstance().addObserver("kFeedsUpdateFinished", feedObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                onFeedUpdated((Map) data);
            }
        });

        // Rebuilds rows from items already loaded, so the list shows them right away on resume.
        imageAdapter.setRows(getFiles());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hidden here as well, in case no feed update arrived before the pause.
        DialogHelper.hideProgress(getActivity());

        // stop observing
        NotificationCenter.getInstance().removeObserver("kFeedsUpdateFinished", feedObserver);
    }

    // rows of three thumbnails
    public class CloudImageAdapter extends ArrayAdapter<CloudFile[]> {

        /**
         * Used to start the popup activity from a click.
         */
        private final Context context;

        public CloudImageAdapter(Context context) {
            super(context, R.layout.cell_cloud_image_thumb, new ArrayList<CloudFile[]>());

            this.context = context;
        }

        /**
         * Groups items three per row. Example: 7 items give rows [0,1,2], [3,4,5] and
         * [6,null,null], while an empty list leaves no rows. Each row is added before it is filled
         * and is filled through the same array reference.
         */
        public void setRows(List<CloudFile> items) {
            clear();
            int index = 0;
            CloudFile[] newRow = null;
            for (int i = 0; i < items.size(); i++) {
                if (index == 3)
                    index = 0;

                if (index == 0) {
                    newRow = new CloudFile[3];
                    add(newRow);
                }

                newRow[index] = items.get(i);
                index++;
            }

            notifyDataSetChanged();
        }

        @Override
        public View getView(int rowIndex, View convertView, ViewGroup parent) {
            View rowView = convertView;

            // Get rowView from inflater
            if (convertView == null) {
                // A recycled row is reused as is. Only a new row is inflated, without a parent.
                rowView = inflater.inflate(R.layout.cell_cloud_image_thumb, null);
            }

            int textIDs[] = {R.id.textView1, R.id.textView2, R.id.textView3};
            int imageIDs[] = {R.id.imageView1, R.id.imageView2, R.id.imageView3};
            // The last row may have null slots. Those get a null URL, an empty caption and a click
            // that does nothing.
            final CloudFile[] row = getItem(rowIndex);
            for (int i = 0; i < 3; i++) {
                ImageView imgView = (ImageView) rowView.findViewById(imageIDs[i]);
                imageLoader.displayImage(row[i] == null ? null : row[i].url,
                        imgView, imageOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            }
                        });
                // The URL is stored on the view and read back at click time, so a recycled view
                // opens the image it currently shows.
                imgView.setTag(row[i] == null ? null : row[i].url);
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = (String) view.getTag();
                        if (url != null) {
                            Intent intent = new Intent(context, GeneralActivity.class);
                            intent.putExtra("fragment",
                                    CloudImagePopupFragment.class.getName());
                            intent.putExtra("url", url);
                            context.startActivity(intent);
                        }
                    }
                });

                TextView textView = (TextView) rowView.findViewById(textIDs[i]);
                // A present slot shows its time in the device's locale format.
                textView.setText(row[i] == null ? "" : row[i].time.toLocaleString());
            }

            return rowView;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (view == listView) {
            // Example: 300 items are about 100 rows (integer division). Once firstVisibleItem +
            // visibleItemCount reaches 98, a page load starts. Repeated scroll callbacks are held
            // back by loadNextPage's throttle.
            if (getDataModel().items.size() / 3 - 2 <= firstVisibleItem + visibleItemCount) {
                // load then next page
                loadNextPage();
            }
        }
    }

    /**
     * Required by the interface; scroll state is not used.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
