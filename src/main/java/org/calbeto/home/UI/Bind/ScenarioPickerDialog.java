/*
 * Shows the user's cached scenarios as a list inside a confirm dialog whose only button cancels.
 * Tapping a scenario's title sends a request to move the bind from the current scenario to the
 * tapped one. On success it loads the chosen scenario's binds, then notifies the listener, hides
 * the progress and dismisses the dialog. On an error it shows the error through AppDelegate and
 * the dialog stays open.
 */
package org.calbeto.home.UI.Bind;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.app.AppDelegateBase;
import com.gc.libview.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.calbeto.DialogHelper;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.Locales;
import org.calbeto.home.model.ScenarioInfo;
import org.calbeto.home.timeline.ScenarioBindsCache;
import org.calbeto.home.request.ApiRequest;
import org.calbeto.home.request.SetBindScenarioRequest;
import org.calbeto.home.utility.DeviceUtil;

public class ScenarioPickerDialog extends ConfirmDialog {
	public interface OnScenarioSelectedListener {
		void onSelected(String scenarioId);
	}
	
	ListView listView;
	/**
	 * Holds the cache of the chosen scenario while its binds load.
	 */
	ScenarioBindsCache bindsCache;
	String currentScenarioId;
	String bindId;
	OnScenarioSelectedListener callback;
	
	/**
	 * The title and the cancel label come from resources; the cancel button only dismisses.
	 */
	public ScenarioPickerDialog(Context context, String currentScenarioId, String bindId, OnScenarioSelectedListener callback) {
		super(context, 
				context.getResources().getString(R.string.bind_settings_scenario_select_title),
				null, null, null, 
				context.getResources().getString(R.string.app_cancel), 
				new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) { 
						dialog.dismiss();
					}
				});
		this.currentScenarioId = currentScenarioId;
		this.bindId = bindId;
		this.callback = callback;
	}
	
	void selectScenario(final String scenarioId) {
		// The progress is shown through the AppDelegate instance, which is also where it is hidden
		// once loading completes.
		DialogHelper.showProgress(AppDelegate.getInstance(), DeviceUtil.getResourceString(R.string.app_working), true);
		
		new SetBindScenarioRequest().setScenario(
				UserSession.getInstance().userId, UserSession.getInstance().token,
				this.currentScenarioId, this.bindId, scenarioId,
				new ApiRequest.ApiCallback() {
					@Override
					public void onResult(ApiRequest request, Locales.ErrorCode errorCode) {
						if (errorCode != Locales.ErrorCode.kNoError) {
							((AppDelegate) AppDelegate.getInstance()).showError(errorCode);
						} else {
							// The listener, hiding the progress and dismissing all happen in the
							// load's completion, after the new scenario's binds are loaded. A null
							// listener is skipped.
							bindsCache = new ScenarioBindsCache(scenarioId);
							bindsCache.load(new Runnable() {
								@Override
								public void run() {

									if(callback != null) {
										callback.onSelected(scenarioId);
									}
									DialogHelper.hideProgress(AppDelegate.getInstance());
									dismiss();
								}
							});
						}
					}
				});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The list is built in code and added to the dialog's container. Its height is 200 times
		// the screen density, in pixels.
		listView = new ListView(context);
		container.addView(listView);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)listView.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.height = (int)(200 * AppDelegateBase.getInstance().density);
		listView.setBackgroundResource(R.color.transparent);
		
		ScenarioAdapter adapter = new ScenarioAdapter(context);
		listView.setAdapter(adapter);
		// Items come from the session's cached list, cast to the adapter's element type.
		adapter.setItems((List) UserSession.getInstance().dataCache.cachedItems);
	}

    public class ScenarioAdapter extends ArrayAdapter<ScenarioInfo> {
    	public ScenarioAdapter(Context context) {
            super(context, R.layout.cell_scenario_selection_item, new ArrayList<ScenarioInfo>());
        }
    	/**
    	 * Replaces the contents one item at a time and then refreshes the list.
    	 */
    	public void setItems(List<ScenarioInfo> items) {
    		clear();
    		for (int i = 0; i < items.size(); i++) {
    			add(items.get(i));
    		}
    		this.notifyDataSetChanged();
    	}
 
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	final ScenarioInfo data = getItem(position);

            // Recycled rows are reused; only the title text and its click listener are set again
            // for each position.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.cell_scenario_selection_item, parent, false);
            }

            TextView textView = (TextView)convertView.findViewById(R.id.title);
            textView.setText(data.name);
            // The click is set on the title view rather than the row, so only a tap on the title
            // selects a scenario.
            textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
            		selectScenario(data.getId());
				}
            });
		
			return convertView;
        }
    }
}
