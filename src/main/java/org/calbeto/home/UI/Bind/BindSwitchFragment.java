/*
 * Shows one toggle that reads and writes a single device value for a bind's tab over RPC. onAttach
 * resolves the tab's first cloud id. onActivityCreated requests the current state and then listens
 * for user toggles. Each toggle disables the button, sends the new value with setValues and then
 * re-reads the state, which enables the button again. The button therefore stays disabled until
 * that re-read answers.
 */
package org.calbeto.home.UI.Bind;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.gc.libview.ActionSheet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.calbeto.DialogHelper;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.UI.TabbedFragment;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.BindInfo;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.ScenarioInfo;
import org.calbeto.home.request.DeviceRpcRequest;

public class BindSwitchFragment extends TabbedFragment.TabPage {

    protected ScenarioInfo scenario;

    private String scenarioId;
    private String bindId;
    /**
     * First cloud id of the tab, or null when none is found; every RPC addresses this id.
     */
    protected String cloudId;
    protected int tabIndex;

    private View rootView;
    protected ToggleButton switchButton;

    /**
     * Fetches the current value and shows any error through the app delegate. The button is
     * checked only when v0 is exactly 1, so 0 or 0.5 unchecks it, while a missing or non-numeric
     * v0 leaves the toggle as it was. The button is enabled in every case, which ends the disabled
     * period started by a user toggle.
     */
    private void loadSwitchState() {
        DeviceRpcRequest rpcRequest = new DeviceRpcRequest();
        rpcRequest.getValues(UserSession.getInstance().userId, UserSession.getInstance().token, scenarioId, bindId,
                cloudId, new DeviceRpcRequest.RpcCallback() {
                    @Override
                    public void onResult(ErrorCode errCode, Map result) {
                        AppDelegate appDelegate = (AppDelegate)AppDelegate.getInstance();
                        appDelegate.showError(errCode);

                        try {
                            float value = ((Number)result.get("v0")).floatValue();
                            switchButton.setChecked(value == 1);
                        } catch (Exception e) {

                        }

                        switchButton.setEnabled(true);
                    }
                });
    }

    @Override
    public int getTitleResource() {
        return 0;
    }


    @Override
    public android.view.View onCreateView(LayoutInflater inflater,
                               ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_custom_switcher,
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

        // cloudId stays null when the bind is not found or cloud_ids is not a list or is empty.
        // Only the first id is used.
        BindInfo bind = scenario.findBind(bindId);
        if (bind != null) {
            Map tab = (Map)(bind.tabs.get(tabIndex));
            if (tab.get("cloud_ids") != null && List.class.isInstance(tab.get("cloud_ids"))
                    && !((List)(tab.get("cloud_ids"))).isEmpty()) {
                List cloudIds = (List)(tab.get("cloud_ids"));
                cloudId = (String)cloudIds.get(0);
            }
        }
    }
    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void addActionItems(List<ActionSheet.Item> list) {

    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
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
            // The state is requested before the listener is attached, and setChecked calls from
            // the callback are also filtered below by isPressed.
            switchButton = (ToggleButton) rootView.findViewById(R.id.btnSwitcher);

            loadSwitchState();

            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Only react to changes made by the user
                    if (compoundButton.isPressed()) {
                        // The button stays disabled until loadSwitchState answers, so no second
                        // value can be sent meanwhile.
                        switchButton.setEnabled(false);

                        List<String> values = new ArrayList<String>();
                        // The RPC takes a list of string values; a single "1" or "0" encodes on or
                        // off.
                        values.add(isChecked ? "1" : "0");
                        DialogHelper.showProgress(getActivity(), getActivity().getString(R.string.app_working), true);
                        DeviceRpcRequest rpcRequest = new DeviceRpcRequest();
                        rpcRequest.setValues(UserSession.getInstance().userId, UserSession.getInstance().token, scenarioId, bindId,
                                cloudId, values, new DeviceRpcRequest.RpcCallback() {
                            @Override
                            public void onResult(ErrorCode errCode, Map result) {
                                AppDelegate appDelegate = (AppDelegate) AppDelegate.getInstance();
                                appDelegate.showResult(errCode);

                                // Re-reads instead of trusting isChecked, so the toggle ends up
                                // showing what the device reports after the write.
                                loadSwitchState();
                            }
                        });
                    }
                }
            });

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
