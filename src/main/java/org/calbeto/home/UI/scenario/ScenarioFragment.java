/*
 * Hosts one scenario page. It keeps the scenario id from its arguments, lazily creates a
 * ScenarioBindsCache for that id, and embeds a ScenarioDevicesFragment as a child that receives
 * the cached scenario and the id. While resumed it listens on the shared NotificationCenter: a
 * kUpdateScenarioInfo request for its own id reloads the store, and kScenarioInfoUpdateFinished
 * messages are checked against its id. The store is reloaded on resume and on each onShow. Its
 * action-sheet entries create a new scenario by name, open pairing for this scenario, or open the
 * history list.
 */
package org.calbeto.home.UI.scenario;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.gc.libview.ActionSheet;
import com.gc.utility.NotificationCenter;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.calbeto.DialogHelper;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.UI.Bind.CloudListFragment;
import org.calbeto.home.UI.GeneralActivity;
import org.calbeto.home.UI.InputDialog;
import org.calbeto.home.UI.TabbedFragment;
import org.calbeto.home.UI.pairing.PairingStage0Fragment;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.Locales;
import org.calbeto.home.request.ApiRequest;
import org.calbeto.home.request.ScenarioCreateRequest;
import org.calbeto.home.timeline.ScenarioBindsCache;
import org.calbeto.home.utility.DeviceUtil;

public class ScenarioFragment extends TabbedFragment.TabPage {
    protected View rootView = null;
    /**
     * Created on first use by getStore, so it is bound to whatever scenarioId is set at that
     * moment.
     */
    protected ScenarioBindsCache scenarioStore;
    protected Observer updateRequestObserver = null;
    protected Observer scenarioObserver = null;
    protected LinearLayout tabsLayout;
    protected String scenarioId;
    protected ScenarioDevicesFragment devicesFragment;

    /**
     * Lazy creation: the first call must come after onAttach sets scenarioId, since the cache
     * keeps the id it was built with.
     */
    ScenarioBindsCache getStore() {
        if (scenarioStore == null) {
            scenarioStore = new ScenarioBindsCache(scenarioId);
        }
        return scenarioStore;
    }

    public String getScenarioId() {
        return scenarioId;
    }

    public void refresh() {
        Log.d("scenario", "onRefresh:" + scenarioId);
        // Every refresh reloads the cache for this scenario; it is called from onShow, from
        // onResume and for matching update requests.
        getStore().load(null);
    }

    @Override
    public void onShow() {
        refresh();
    }

    @Override
    public void onHide() {

    }

    @Override
    public int getTitleResource() {
        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // scenarioId must be read before getStore below, which builds the cache with it.
        scenarioId = getArguments().getString("scenario_id");

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Any failure while building or committing the child page is printed, and attaching
        // continues without it.
        try {
            this.devicesFragment = new ScenarioDevicesFragment();
            Bundle args = new Bundle();
            // The devices page gets the scenario the cache holds at attach time; later changes
            // reach it through notifications.
            args.putSerializable("scenario", getStore().getScenario());
            args.putString("scenario_id", scenarioId);

            this.devicesFragment.setArguments(args);

            ft.add(R.id.content, this.devicesFragment);
            ft.show(this.devicesFragment);

            // commit schedules the transaction on the fragment manager rather than running it
            // immediately.
            ft.commit();

        } catch (Throwable t) {
            t.printStackTrace();
        }
        Log.d("scenario", "onAttach(creating):" + scenarioId);
    }


    @Override
    public void addActionItems(List<ActionSheet.Item> items) {
        // No items are added while the fragment is detached.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ActionSheet.Item addScenarioItem = ActionSheet.newItem();
        addScenarioItem.title = getResources().getString(R.string.scenario_add);
        addScenarioItem.iconRes = R.drawable.main_panel_ico_add_equipment;
        addScenarioItem.action = new Runnable() {
            @Override
            public void run() {
                new InputDialog(activity,
                        getResources().getString(R.string.scenario_add),
                        getResources().getString(R.string.scenario_name),
                        getResources().getString(R.string.app_ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                String scenarioName = ((InputDialog) dialog)
                                        .getInputText();
                                // Only a non-empty name is sent; an empty one shows an error
                                // message instead.
                                if (scenarioName.compareTo("") == 0) {
                                    DialogHelper.showMessage(activity, getString(R.string.scenario_create_error_empty_name), 1.0F);
                                } else {
                                    DialogHelper.showProgress(AppDelegate.getInstance(), DeviceUtil.getResourceString(R.string.app_working), true);
                                    ScenarioCreateRequest r = new ScenarioCreateRequest();
                                    // The request carries the session's user id and token, the new
                                    // name and this page's scenarioId.
                                    r.create(UserSession.getInstance().userId,
                                            UserSession.getInstance().token,
                                            scenarioName, scenarioId,
                                            new ApiRequest.ApiCallback() {
                                                @Override
                                                public void onResult(
                                                        ApiRequest request,
                                                        Locales.ErrorCode e) {
                                                    // On success, kScenarioListChanged lets listeners
                                                    // reload their scenario lists, then the progress
                                                    // indicator is hidden and the input dialog
                                                    // dismissed; on error AppDelegate shows the error
                                                    // code.
                                                    if (e == Locales.ErrorCode.kNoError) {
                                                        NotificationCenter.getInstance().postNotification("kScenarioListChanged", null);
                                                        DialogHelper.hideProgress(AppDelegate.getInstance());

                                                        dialog.dismiss();
                                                    } else {
                                                        ((AppDelegate) AppDelegate.getInstance()).showError(e);
                                                    }
                                                }
                                            });
                                }
                            }
                        }, getResources().getString(R.string.app_cancel), null).show();
            }
        };
        items.add(addScenarioItem);


        ActionSheet.Item addDeviceItem = ActionSheet.newItem();
        addDeviceItem.title = getResources().getString(R.string.scenario_devices_add);
        addDeviceItem.iconRes = R.drawable.main_panel_ico_add_equipment;
        addDeviceItem.action = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, GeneralActivity.class);
                // Pairing opens inside GeneralActivity with this page's scenario id as an extra.
                intent.putExtra("fragment", PairingStage0Fragment.class.getName());
                intent.putExtra("scenario_id", scenarioId);
                activity.startActivity(intent);
            }
        };
        items.add(addDeviceItem);


        ActionSheet.Item historyItem = ActionSheet.newItem();
        historyItem.title = getResources().getString(R.string.scenario_history);
        historyItem.iconRes = R.drawable.main_panel_ico_history;
        historyItem.action = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, GeneralActivity.class);
                intent.putExtra("fragment", CloudListFragment.class.getName());
                // The history screen receives both the cached scenario object and its id.
                intent.putExtra("scenario", getStore().getScenario());
                intent.putExtra("scenario_id", scenarioId);
                activity.startActivity(intent);
            }
        };
        items.add(historyItem);
    }

    void handleScenarioInfo(Map m) {
        String scenarioId = null;
        // A missing or non-String id ends the handler at once.
        if (!(m.get("kScenarioIDKey") instanceof String)) {
            return;
        }
        scenarioId = (String) m.get("kScenarioIDKey");
        if (scenarioId.compareTo(this.scenarioId) == 0) {
            Activity a = getActivity();
            if (a != null) {
            }
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent e) {
        return false;
    }

    @Override
    public View createHeaderView(Activity a) {
        return null;
    }

    /**
     * Handles refresh requests, such as those posted by ScenarioDevicesFragment.requestRefresh;
     * only the page whose id matches reloads.
     */
    void handleScenarioUpdate(Map m) {
        String scenarioId = null;
        if (!(m.get("kScenarioIDKey") instanceof String)) {
            return;
        }
        scenarioId = (String) m.get("kScenarioIDKey");
        if (scenarioId.compareTo(this.scenarioId) == 0) {
            refresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity a = getActivity();
        if (a == null) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both observers are kept in fields so onPause removes exactly these instances. Adding on
        // each resume and removing on each pause keeps a single pair registered at a time.
        NotificationCenter.getInstance().addObserver("kUpdateScenarioInfo", updateRequestObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                handleScenarioUpdate((Map) data);
            }
        });

        NotificationCenter.getInstance().addObserver("kScenarioInfoUpdateFinished", scenarioObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                handleScenarioInfo((Map) data);
            }
        });

        // Reloads the store on every resume, so the page and its child get fresh data after
        // returning.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removal matches the registration in onResume, so a paused page ignores refresh requests
        // and replies.
        NotificationCenter.getInstance().removeObserver("kUpdateScenarioInfo", updateRequestObserver);
        NotificationCenter.getInstance().removeObserver("kScenarioInfoUpdateFinished", scenarioObserver);
    }
}
