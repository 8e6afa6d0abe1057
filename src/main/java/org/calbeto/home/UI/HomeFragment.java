/*
 * Shows one pager page per scenario in the session's scenario cache, on top of the pager and
 * adapter that TabbedFragment provides. onResume registers observers for "kFeedsModified"
 * (rebuilds the pages) and "kScenarioListChanged" (reloads the cache now or marks it for later),
 * then calls updateLoginState. That method switches between scenario pages and a single blank page
 * plus the login screen when the login state changes, and starts a cache load while needsRefresh
 * is set. Page titles, subtitles and per-page arguments are all read by position from the same
 * cached list, so the page classes and the list must stay in step.
 */
package org.calbeto.home.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import com.gc.libview.ActionSheet;
import com.gc.utility.NotificationCenter;

import org.calbeto.DialogHelper;
import org.calbeto.home.R;
import org.calbeto.home.UI.account.LoginFragment;
import org.calbeto.home.UI.scenario.ScenarioCameraFragment;
import org.calbeto.home.UI.scenario.ScenarioSecurityFragment;
import org.calbeto.home.UI.scenario.ScenarioSettingsFragment;
import org.calbeto.home.UI.scenario.ScenarioWeatherFragment;
import org.calbeto.home.UI.settings.AccountFragment;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.ScenarioInfo;
import org.calbeto.home.timeline.ScenariosCache;

public class HomeFragment extends TabbedFragment implements TabbedFragment.IconProvider {
    /**
     * Starts true so the first logged-in updateLoginState loads the cache; set again on each login
     * and for scenario-list notifications received while paused, cleared right after
     * refreshScenarios.
     */
    private boolean needsRefresh = true;
    /**
     * True only between onResume and onPause; read by the scenario observer to choose between an
     * immediate and a deferred reload.
     */
    private boolean resumed = false;

    private Button moreButton;
    private View lineView;
    private View moreContainer;
    private Observer feedsObserver = null;
    private Observer scenarioObserver = null;

    /**
     * -1 matches neither 0 nor 1, so the first updateLoginState always runs one of the two
     * branches and sets up the pages.
     */
    private int lastLoginState = -1;

    /**
     * Uses the pager position as an index into the cached list, so it expects a cache and a list
     * at least as long as the current position.
     */
    public String getCurrentScenarioId() {
        return getScenarioList().get(viewPager.getCurrentItem()).id;
    }

    ScenariosCache getScenariosCache() {
        return UserSession.getInstance().dataCache;
    }

    List<ScenarioInfo> getScenarioList() {
        ScenariosCache cache = getScenariosCache();
        if (cache == null) return null;
        // The cast through the raw List is unchecked; the element type is only checked when an
        // element is read as ScenarioInfo.
        return (List<ScenarioInfo>) (List) cache.cachedItems;
    }

    public void refreshScenarios() {
        Log.d("scenario", "ScenarioList onRefresh");
        ScenariosCache cache = getScenariosCache();
        // With no cache nothing is loaded and needsRefresh is still cleared by the caller.
        if (cache != null) cache.load();
    }

    public void openAccountPage() {
        Intent i = new Intent(getActivity(), GeneralActivity.class);
        i.putExtra("fragment", LoginFragment.class.getName());
        // Started from the host activity with request code 0, so any result goes to the activity
        // rather than to this fragment.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivityForResult(i, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("lifetime", getClass().getSimpleName() + ":onCreateView");
        rootView = inflater.inflate(R.layout.fragment_root, container, false);

        // The title views belong to the host activity's layout, not rootView; the adapter's
        // setPrimaryItem fills them for each page shown.
        titleText = (TextView) getActivity().findViewById(R.id.title_text);
        titleContainer = (RelativeLayout) getActivity().findViewById(R.id.nav_right_container);

        viewPager = (ViewPager) rootView.findViewById(R.id.rootContent);
        tabStrip = (ViewGroup) rootView.findViewById(R.id.tabs);
        lineView = rootView.findViewById(R.id.containerLine);
        moreContainer = rootView.findViewById(R.id.containerMore);

        moreButton = (Button) rootView.findViewById(R.id.btnMore);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionSheet();
            }
        });

        return rootView;
    }

    /**
     * Called by the adapter for each page it creates; positions beyond the list, such as the blank
     * placeholder page, get an empty Bundle.
     */
    @Override
    public void addScenarioArgs(int i, android.os.Bundle args) {
        try {
            List<ScenarioInfo> l = getScenarioList();
            if (l != null) {
                if (i < l.size()) {
                    args.putString("scenario_id", l.get(i).id);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void addActionItems(List<ActionSheet.Item> items) {
        super.addActionItems(items);
        // Both entries exist only while logged in; the scenario-settings entry also requires at
        // least one scenario.
        if (UserSession.getInstance().isLoggedIn()) {
            if (getScenarioList().size() > 0) {
                ActionSheet.Item item = ActionSheet.newItem();
                item.title = getResources().getString(R.string.scenario_settings);
                item.iconRes = R.drawable.main_panel_ico_setting;
                item.action = new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (activity != null) {
                            Intent intent = new Intent(activity, GeneralActivity.class);
                            intent.putExtra("fragment", ScenarioSettingsFragment.class.getName());
                            // The scenario id is read when the item is tapped, so it follows the
                            // page shown at that moment, not when the sheet was built.
                            intent.putExtra("scenario_id", getCurrentScenarioId());
                            activity.startActivity(intent);
                        }
                    }
                };
                items.add(item);
            }

            ActionSheet.Item item = ActionSheet.newItem();
            item.title = getResources().getString(R.string.settings_title);
            item.iconRes = R.drawable.main_panel_ico_setting;
            item.action = new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Intent intent = new Intent(activity, GeneralActivity.class);
                        intent.putExtra("fragment", AccountFragment.class.getName());
                        activity.startActivity(intent);
                    }
                }
            };
            items.add(item);
        }
    }

    /**
     * Example: scenarios of types security, camera and an unlisted type produce Security, Camera
     * and Weather pages in that order. An empty list produces one plain Fragment so the pager
     * always has a page.
     */
    public void rebuildPages() {
        List<ScenarioInfo> l = getScenarioList();
        // one page class per scenario, chosen by the scenario type
        List<Class> availablePageClasses = new ArrayList<>();
        for (ScenarioInfo scenario : l) {
            switch (scenario.type) {
                case kWeatherStation:
                    availablePageClasses.add(ScenarioWeatherFragment.class);
                    break;
                case kSecurity:
                    availablePageClasses.add(ScenarioSecurityFragment.class);
                    break;
                case kCamera:
                    availablePageClasses.add(ScenarioCameraFragment.class);
                    break;
                default:
                    availablePageClasses.add(ScenarioWeatherFragment.class);
                    break;
            }
        }

        if (availablePageClasses.size() == 0) {
            availablePageClasses.add(Fragment.class);
        }
        setPageClasses(availablePageClasses);
    }

    /**
     * The notification's map is ignored; every change rebuilds all pages from the cache.
     */
    void onFeedsModified(Map info) {
        rebuildPages();
    }

    /**
     * Acts on a change of login state only, while the refresh check below runs on every call.
     */
    public void updateLoginState() {
        if (getActivity() == null) return;
        int loggedIn = UserSession.getInstance().isLoggedIn() ? 1 : 0;
        if (lastLoginState != loggedIn) {
            lastLoginState = loggedIn;
            if (UserSession.getInstance().isLoggedIn()) {
                rebuildPages();
                // Jumps to the first scenario after login, since the previous position belonged to
                // the blank page.
                selectPage(0);
                lineView.setVisibility(View.VISIBLE);
                moreContainer.setVisibility(View.VISIBLE);
                needsRefresh = true;
            } else {
                // When logged out, the scenario pages are replaced by one blank page, the login
                // screen is opened, and the tab line and more button are hidden.
                List<Class> availablePageClasses = new ArrayList<>();
                availablePageClasses.add(Fragment.class);
                setPageClasses(availablePageClasses);
                openAccountPage();
                lineView.setVisibility(View.GONE);
                moreContainer.setVisibility(View.GONE);
            }
        }

        if (UserSession.getInstance().isLoggedIn() && needsRefresh) {
            refreshScenarios();
            needsRefresh = false;
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, android.view.KeyEvent event) {
        boolean rst = super.handleKeyDown(keyCode, event);
        if (rst) return true;
        // Runs only when the base class did not consume the key (it consumes MENU), letting the
        // current page handle BACK and others.
        if (getCurrentPage() != null && getCurrentPage() instanceof TabPage) {
            return ((TabPage) getCurrentPage()).handleKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public String getPageTitle(int position) {
        List<ScenarioInfo> l = getScenarioList();
        // The blank placeholder page and any position past the list get an empty title.
        if (l == null || position >= l.size()) return "";
        return l.get(position).name;
    }

    @Override
    public String getPageSubtitle(int position) {
        List<ScenarioInfo> l = getScenarioList();
        if (l == null || position >= l.size()) return "";
        // The subtitle is the scenario id; TabbedFragment combines it with the page class to build
        // stable item ids.
        return l.get(position).getId();
    }

    @Override
    public int getIconResource(int position) {
        // Every scenario page uses the same icon.
        return R.drawable.main_scenario_ico_home;
    }

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("lifetime", getClass().getSimpleName() + ":onActivityCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        Log.d("lifetime", getClass().getSimpleName() + ":onResume");
        // Both observers are registered anew on every call to onResume(). Only the feeds observer
        // is removed in onPause(); the scenario observer of the last resume is removed here.
        NotificationCenter.getInstance().addObserver("kFeedsModified", feedsObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                onFeedsModified((Map) arg);
            }
        });
        NotificationCenter.getInstance().removeObserver("kScenarioListChanged", scenarioObserver);
        NotificationCenter.getInstance().addObserver("kScenarioListChanged", scenarioObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // The scenario observer is not removed in onPause(). The resumed flag turns
                // notifications that arrive outside the resumed state into a deferred refresh.
                if (resumed)
                    refreshScenarios();
                else
                    needsRefresh = true;
            }
        });
        updateLoginState();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        Log.d("lifetime", getClass().getSimpleName() + ":onPause");

        // Clears any progress dialog left open by a page before leaving.
        DialogHelper.hideProgress(getActivity());

        NotificationCenter.getInstance().removeObserver("kFeedsModified", feedsObserver);
    }
}
