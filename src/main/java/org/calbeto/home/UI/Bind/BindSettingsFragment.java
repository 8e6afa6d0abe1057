/*
 * Lets the user rename a bind and pick another scenario for it. loadScenarioName fills the
 * scenario name and the editable bind name from the scenario cache. Any edit reveals the save
 * button, which sends the new name with SetBindOptionRequest and reloads the cache on success. The
 * change button opens a scenario picker; a pick switches scenarioId, drops the cache and reloads
 * the names. The views are bound in onActivityCreated, which must run before onShow calls
 * loadScenarioName.
 */
package org.calbeto.home.UI.Bind;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import com.gc.libview.ActionSheet;
import com.gc.utility.Analytics;
import org.calbeto.DialogHelper;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.UI.TabbedFragment;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.BindInfo;
import org.calbeto.home.model.Locales;
import org.calbeto.home.model.ScenarioInfo;
import org.calbeto.home.request.ApiRequest;
import org.calbeto.home.request.SetBindOptionRequest;
import org.calbeto.home.timeline.ScenarioBindsCache;

public class BindSettingsFragment extends TabbedFragment.TabPage {
    private String scenarioId;
    private String bindId;
    /**
     * Built on demand by getStore and set to null when another scenario is picked, so the next
     * access reads the picked scenario.
     */
    protected ScenarioBindsCache scenarioStore;
    private View rootView;
    private Button saveButton;
    private EditText bindNameEdit;
    private TextView bindScenarioNameText;
    private Button changeButton;

    /**
     * Setting the name text fires the watcher that shows the save button, so the button must be
     * hidden after that step, or the page would offer to save an unchanged name. If the bind is
     * not found, the name field and the save button keep their earlier state.
     */
    void loadScenarioName() {
        ScenarioInfo scenario = this.getStore().getScenario();
        if (scenario != null) {
            bindScenarioNameText.setText(scenario.name);
            BindInfo bind = scenario.findBind(this.bindId);
            if (bind != null) {
                bindNameEdit.setText(bind.name);
                // Puts the cursor at the end of the name.
                bindNameEdit.setSelection(bindNameEdit.getText().length());
                saveButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Depends on scenarioId, which is read in onAttach or replaced by the picker.
     */
    ScenarioBindsCache getStore(){
        if (scenarioStore == null) {
            scenarioStore = new ScenarioBindsCache(scenarioId);
        }
        return scenarioStore;
    }

    @Override
    public int getTitleResource() {
        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.scenarioId = getArguments().getString("scenario_id");
        this.bindId = getArguments().getString("bind_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_bind_settings, container, false);
        return this.rootView;
    }

    @Override
    public View createHeaderView(Activity activity) {
        return null;
    }

    @Override
    public void addActionItems(List<ActionSheet.Item> result) {
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Activity activity = getActivity();
        if (activity != null) {
            saveButton = (Button)this.rootView.findViewById(R.id.btn_save);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hidden while the request is in flight, so the same name is not sent again
                    // from this button.
                    BindSettingsFragment.this.saveButton.setVisibility(View.INVISIBLE);
                    DialogHelper.showProgress(getActivity(), getActivity().getString(R.string.app_working), true);
                    SetBindOptionRequest request = new SetBindOptionRequest();
                    // Sends the user id, token, scenario, bind, the option key "name" and the
                    // edited text.
                    request.setOption(UserSession.getInstance().userId, UserSession.getInstance().token,
                            BindSettingsFragment.this.scenarioId, BindSettingsFragment.this.bindId,
                            "name", bindNameEdit.getText().toString(),
                            new ApiRequest.ApiCallback() {
                                @Override
                                public void onResult(ApiRequest request, Locales.ErrorCode errorCode) {
                                    ((AppDelegate)(AppDelegate.getInstance())).showResult(errorCode);
                                    // showResult reports the error code in every case. On success
                                    // the cache is reloaded so later reads see the new name; on
                                    // failure the button reappears so the user can retry.
                                    if (errorCode == Locales.ErrorCode.kNoError) {
                                        BindSettingsFragment.this.getStore().load(null);
                                    } else {
                                        BindSettingsFragment.this.saveButton.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                }
            });
            bindNameEdit = (EditText)this.rootView.findViewById(R.id.text_scenario_name);
            bindNameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any change, including the one made by loadScenarioName, makes the save
                    // button visible.
                    BindSettingsFragment.this.saveButton.setVisibility(View.VISIBLE);
                }
            });

            bindScenarioNameText = (TextView)this.rootView.findViewById(R.id.text_bind_scenario_name);
            changeButton = (Button)this.rootView.findViewById(R.id.btn_change);
            changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ScenarioPickerDialog(activity, BindSettingsFragment.this.scenarioId, BindSettingsFragment.this.bindId, new ScenarioPickerDialog.OnScenarioSelectedListener() {
                        @Override
                        public void onSelected(String scenarioId) {
                            // The cache is dropped so that getStore builds one for the picked
                            // scenario before the names are reloaded.
                            BindSettingsFragment.this.scenarioId = scenarioId;
                            BindSettingsFragment.this.scenarioStore = null;
                            BindSettingsFragment.this.loadScenarioName();
                        }
                    }).show();
                }
            });
        }

    }

    @Override
    public void onShow() {
        Analytics.onPageStart(getClass().getSimpleName());
        // Refreshes both names each time the page becomes visible.
        loadScenarioName();
    }

    @Override
    public void onHide() {
        Analytics.onPageEnd(getClass().getSimpleName());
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
