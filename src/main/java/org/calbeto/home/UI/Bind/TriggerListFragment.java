/*
 * Lists the triggers of a scenario, or of one binding when a bind id is given, from an
 * EventsCache. The user can pull to refresh, long-press a row to delete its trigger, or tap the
 * header button to open AddTriggerFragment with the same scenario and bind id. onAttach reads the
 * arguments, onCreateView creates the cache, and onActivityCreated builds the adapter, list and
 * refresher. The first onShow starts a load. Between onResume and onPause, kFeedsModified refills
 * the adapter from the cache and kFeedsUpdateFinished ends the refresh spinner.
 */
package org.calbeto.home.UI.Bind;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gc.libview.ActionSheet.Item;
import com.gc.libview.CommonDialog;
import com.gc.utility.Analytics;
import com.gc.utility.CommonUtil;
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
import org.calbeto.home.UI.TabbedFragment.TabPage;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.ScenarioInfo;
import org.calbeto.home.model.TriggerBase;
import org.calbeto.home.request.ApiRequest;
import org.calbeto.home.request.ApiRequest.ApiCallback;
import org.calbeto.home.request.TriggerDeleteRequest;
import org.calbeto.home.timeline.EventsCache;

public class TriggerListFragment extends TabPage {
	protected ScenarioInfo scenario;
	protected String bindId;
	
	/**
	 * Makes only the first onShow try a load; later shows rely on pull to refresh and
	 * notifications.
	 */
	protected boolean needsLoad = true;
	protected PullListView listView = null;
	protected PullToRefreshHelper refresher;
	protected LayoutInflater inflater;
	protected Observer feedsModifiedObserver = null;
	protected Observer feedsUpdatedObserver = null;
	
	protected View rootView = null;
	protected TriggerAdapter adapter = null;
	
	protected EventsCache triggerList = null;
	
	/**
	 * triggerList is created in onCreateView. Before that getModel returns null, and
	 * getTriggers throws.
	 */
	EventsCache getModel() { return triggerList; }
	/**
	 * Returns the cache's raw list, which setTriggers then receives unchecked as a list of
	 * TriggerBase.
	 */
	List getTriggers() { return getModel().cachedItems; }
	
	@Override
	public void onShow() {
		if (needsLoad) {
			loadIfNeeded();
			// Cleared even when loadIfNeeded skipped the load because the model was already
			// loading.
			needsLoad = false;
		}

		Analytics.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onHide() {
		Analytics.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public int getTitleResource() {
		return 0;
	}
	
	public void reloadTriggers() {
		Log.i("triggers", "onRefresh");
		getModel().load();
	}
	
	/**
	 * Loads only when a model exists, it is not already loading, and refresher.isRefreshing() is false.
	 * refresher is assigned in onActivityCreated, so this must not run before it.
	 */
	public void loadIfNeeded() {
		if (getModel() != null 
				&& !getModel().isLoading())
			if (!refresher.isRefreshing()) {
				// The spinner is set before the load, so a second call while it shows sees
				// isRefreshing() true and does nothing.
				refresher.setRefreshing(true);

				reloadTriggers();
			}
	}

	// Inflates the layout of the page and creates the trigger list model
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_triggers_list, parent, false);
		
		// scenario is already set here, because onAttach runs before onCreateView.
		triggerList =  new EventsCache(scenario.id, bindId);
		
		return rootView;
	}
	
	// Reads the scenario and the bind id from the arguments
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		scenario = (ScenarioInfo) getArguments().getSerializable("scenario");
		bindId = getArguments().getString("bind_id");
	}

	@Override
	public void addActionItems(List<Item> items) {}

	/**
	 * Holds its own list copy, which setTriggers rebuilds in full from the cache on each change.
	 */
	public class TriggerAdapter extends ArrayAdapter<TriggerBase> {
		  private final Context context;
	
		  public TriggerAdapter(Context context) {
			  super(context, R.layout.cell_trigger, new ArrayList<TriggerBase>());
			  this.context = context;
		  }
	
		  public void setTriggers(List<TriggerBase> triggers) {
			  clear();

			  for(int i = 0; i < triggers.size(); ++i)
				  add(triggers.get(i));

			  notifyDataSetChanged();
		  }
	
		  @Override
		  public View getView(int position, View rowView, ViewGroup parent) {
		    // inflater is assigned in onActivityCreated, so it must have run before the list asks for rows.
		    if (rowView == null)
		    	rowView = inflater.inflate(R.layout.cell_trigger, null);

		    TextView textView = (TextView) rowView.findViewById(R.id.titleLabel);
		    
		    final TriggerBase trigger = getItem(position);
		    // The row title is the trigger type, a space, and the trigger's toString.
		    textView.setText(trigger.triggerType + " " + trigger.toString());

		    rowView.setLongClickable(true);
			// The listener is set again on every getView call, so a recycled row deletes the
			// trigger now shown in it, not the one it showed before.
			rowView.setOnLongClickListener(new View.OnLongClickListener() {
				 @Override
				 public boolean onLongClick(View v){
					 // Captured as a final so the dialog and request callbacks can use it later.
					 final Activity activity = getActivity();
					 if (activity != null) {
						 CommonDialog alert = new CommonDialog(activity, 
							    CommonUtil.getStringById(R.string.config_device_del_confirm), 
							    CommonUtil.getStringById(R.string.config_device_del_yes), 
							    new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface dialog, int which) {
										DialogHelper.showProgress(activity, 
												CommonUtil.getStringById(R.string.app_working), true);
										
										TriggerDeleteRequest request = new TriggerDeleteRequest();
										request.deleteTrigger(UserSession.getInstance().userId,
												UserSession.getInstance().token,
												trigger.getId(),
												new ApiCallback() {
											@Override
											public void onResult(ApiRequest request,
													ErrorCode error) {
												((AppDelegate)AppDelegate.getInstance()).showError(error);
												if (error == ErrorCode.kNoError) {
													DialogHelper.showMessage(activity, 
															CommonUtil.getStringById(R.string.app_succ), 1.0f);
													// After a successful delete the cache is reloaded,
													// so the removed row goes away through the normal
													// refresh path.
													reloadTriggers();
												}
											}
										});
								    }
							    }, 
							    CommonUtil.getStringById(R.string.app_cancel), 
							    null);
						 alert.show();
					 }
					 // Returning false leaves the long click unconsumed.
					 return false;
				}});
		    
		    return rowView;
		  }
	}

	/**
	 * Called by the kFeedsModified observer; it replaces all adapter rows with the cache's current
	 * items.
	 */
	void onFeedsModified(Map data) {
		adapter.setTriggers(getTriggers());
		getTriggers();
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public View createHeaderView(Activity activity) {
		TextView headerButton = new TextView(activity);
		
		headerButton.setText(R.string.pairing_add);
		headerButton.setTextColor(Color.WHITE);
		headerButton.setGravity(Gravity.CENTER);
		headerButton.setBackgroundColor(Color.TRANSPARENT);
		float density = AppDelegate.getInstance().density;
		headerButton.setPadding((int)(20 * density), 0, (int)(20 * density), 0);
		
		headerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), GeneralActivity.class);
				// Sends the same "scenario" and "bind_id" keys that AddTriggerFragment.onAttach
				// reads.
				intent.putExtra("fragment", AddTriggerFragment.class.getName());
				intent.putExtra("scenario", scenario);
				intent.putExtra("bind_id", bindId);
				getActivity().startActivity(intent);
			}
		});
		
		return headerButton;
	}

	void onFeedsUpdated(Map data) {
		// Identity comparison, so only an update-finished notification carrying this page's
		// EventsCache under "timeline" reaches refresher.setRefreshComplete().
		if (data.get("timeline") == getModel()) {
			refresher.setRefreshComplete();
		}
	}
	
	// Sets up the list once the activity exists
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Activity activity=getActivity();
		if (activity == null) {
			return;
		}

		adapter = new TriggerAdapter(activity);

		listView = (PullListView) rootView.findViewById(R.id.listView1);
        listView.setAdapter(adapter);

        listView.setEmptyView(null);

        // refresher is set only here, and loadIfNeeded dereferences it, so onShow must not load
        // before this runs.
        refresher = new PullToRefreshHelper();
        refresher.attach(getActivity(), listView);
        refresher.setOnRefreshListener(new PullToRefreshHelper.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reloadTriggers();
			}
		});
        
		// The adapter's getView uses this inflater, so it must be set before the list asks for
		// rows.
		inflater = (LayoutInflater)getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		listView.setRecyclerListener(new AbsListView.RecyclerListener() {
			public void onMovedToScrapHeap(View view) {
			}
		});

		// Shows whatever the cache already holds; later changes come through onFeedsModified.
		adapter.setTriggers(getTriggers());
	}

	// Starts listening for trigger list changes
	@Override
	public void onResume() {
		super.onResume();
		
		// The observers are kept in fields so that onPause removes the same instances. onResume and onPause must stay
		// paired, or a hidden page keeps receiving notifications.
		NotificationCenter.getInstance().addObserver("kFeedsModified",
			    feedsModifiedObserver = new Observer() {
					@Override
					public void update(Observable observable, Object data) {
						onFeedsModified((Map)data);
					}
				});
        NotificationCenter.getInstance().addObserver("kFeedsUpdateFinished",
			    feedsUpdatedObserver = new Observer() {
					@Override
					public void update(Observable observable, Object data) {
						onFeedsUpdated((Map)data);
					}
				});
	}
	
	// Stops listening for trigger list changes
	@Override
    public void onPause() {
        super.onPause();
        
        // Removes the same observer instances that onResume stored, so no handlers stay registered
        // while the page is paused.
        NotificationCenter.getInstance().removeObserver("kFeedsModified", feedsModifiedObserver);
        NotificationCenter.getInstance().removeObserver("kFeedsUpdateFinished", feedsUpdatedObserver);
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		listView.setAdapter(null);
	}
}
