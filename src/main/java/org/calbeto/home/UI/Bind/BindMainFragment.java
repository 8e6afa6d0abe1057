/*
 * Builds the tab pager for one bind of a scenario. loadTabs reads the bind's tab definitions from
 * the scenario cache, keeps those whose show rule matches, maps each tab type to a page fragment
 * class and then appends a settings page. Three parallel lists record, for each page position, the
 * fragment class, the index of its definition in the bind's tab list, and its configured title.
 * addScenarioArgs hands each page the scenario, the ids and its definition index. getPageTitle
 * falls back to string resources keyed by class name when a tab has no title. The scenario and
 * bind ids arrive through the fragment arguments in onAttach, before the cache is first built.
 */
package org.calbeto.home.UI.Bind;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gc.libview.ActionSheet;
import com.gc.libview.PagerSlidingTabStrip;
import com.gc.utility.CommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlContext;
import org.calbeto.DialogHelper;
import org.calbeto.home.R;
import org.calbeto.home.UI.TabbedFragment;
import org.calbeto.home.model.BindInfo;
import org.calbeto.home.model.ScenarioInfo;
import org.calbeto.home.timeline.ScenarioBindsCache;

public class BindMainFragment extends TabbedFragment {
    protected String scenarioId;
    protected String bindId;
    protected ScenarioBindsCache scenarioStore;
    /**
     * tabClasses, tabIndices and tabTitles are filled together in loadTabs and must stay the same
     * length, because a page position is used as an index into all three.
     */
    protected List<Class> tabClasses;
    /**
     * Holds, for each page, the position of its definition in the bind's tabs list, or -1 for the
     * appended settings page.
     */
    protected List<Integer> tabIndices;
    protected List<String> tabTitles;
    /**
     * Maps a fragment class's simple name to the title resource used when a page has no configured
     * title; classes without an entry, such as BindSwitchFragment and BindDashboardFragment, end
     * up with an empty title.
     */
    protected Map<String, Integer> tabTitleResIds = new HashMap<String, Integer>();

    /**
     * Keys are simple class names, so getPageTitle can look a title up straight from the class
     * stored in tabClasses.
     */
    public BindMainFragment() {
        tabTitleResIds.put(CloudChartFragment.class.getSimpleName(), R.string.bind_tab_chart);
        tabTitleResIds.put(CloudListFragment.class.getSimpleName(), R.string.bind_tab_history);
        tabTitleResIds.put(CloudImageFragment.class.getSimpleName(), R.string.bind_tab_images);
        tabTitleResIds.put(CalibrateFragment.class.getSimpleName(), R.string.bind_tab_calibrate);
        tabTitleResIds.put(TriggerListFragment.class.getSimpleName(), R.string.bind_tab_schedule);
        tabTitleResIds.put(BindSettingsFragment.class.getSimpleName(), R.string.bind_tab_settings);
    }

    /**
     * Rebuilds all three page lists from scratch on each call, so pages from an earlier load do
     * not linger. If the scenario or the bind is not found, only the settings page is produced.
     */
    public void loadTabs() {
        Date loadTabsStartTime = new Date();
        Date setPageClassesTime = null;
        tabClasses = new ArrayList<Class>();
        tabIndices = new ArrayList<Integer>();
        tabTitles = new ArrayList<String>();
        ScenarioInfo scenarioData = getStore().getScenario();
        if (scenarioData != null) {
            BindInfo bindData = scenarioData.findBind(bindId);
            if (bindData != null) {
                getActivity().setTitle(bindData.name);
                for (int i = 0; i < bindData.tabs.size(); i++) {
                    Map tab = bindData.tabs.get(i);
                    // A tab without a string show_in is shown in every mode; a string show_in_new,
                    // when present, replaces show_in.
                    String show_in = "all";
                    if (tab.get("show_in") != null && String.class.isInstance(tab.get("show_in"))) {
                        show_in = (String)tab.get("show_in");
                    }
                    if (tab.get("show_in_new") != null && String.class.isInstance(tab.get("show_in_new"))) {
                        show_in = (String)tab.get("show_in_new");
                    }
                    List<String> tab_names = new ArrayList<String>();
                    if (tab.get("name") != null && List.class.isInstance(tab.get("name"))) {
                        tab_names = (List<String>)tab.get("name");
                    }
                    // Definitions without a string type are skipped entirely and get no page, not
                    // even a placeholder.
                    if (tab.get("type") != null && String.class.isInstance(tab.get("type"))) {
                        String type_name = (String)tab.get("type");
                        String showmode= "all";
                        // The scenario's showmode option defaults to "all" when it is unset.
                        if (scenarioData.options.get("showmode") != null) {
                            showmode = scenarioData.options.get("showmode");
                        }
                        boolean matched = false;
                        // A show rule containing "=" is treated as a JEXL expression over
                        // node_flag and showmode. For example, "showmode == 'pro'" with showmode
                        // "pro" evaluates to true and sets matched. A non-Boolean result, or any
                        // error while parsing or evaluating, leaves matched false.
                        if(show_in.indexOf("=") >= 0) {
                            org.apache.commons.jexl3.JexlEngine engine = new JexlBuilder().create();
                            try{
                                org.apache.commons.jexl3.JexlExpression shouldShow = engine.createExpression(show_in);
                                JexlContext tabCondParam = new org.apache.commons.jexl3.MapContext();
                                tabCondParam.set("node_flag", bindData.nodeFlag);
                                tabCondParam.set("showmode", showmode);
                                Object result = shouldShow.evaluate(tabCondParam);
                                if(result instanceof Boolean) {
                                    matched = ((Boolean)result).booleanValue();
                                }
                            }catch (Throwable e){
                            }
                        }
                        // filter tab
                        if (show_in.equals("all") || (show_in.compareTo(showmode) == 0) || matched == true) {
                            // Reached only when the rule is "all", equals showmode exactly, or its
                            // expression matched, so a plain rule such as "pro" stays hidden while
                            // showmode is the default "all". The size taken here lets the check
                            // below tell whether any branch added a page.
                            int nAdded = tabClasses.size();
                            // Each recognised type adds one page tied to definition i. "custom"
                            // adds a page only for the two dashboard sub_types.
                            if (type_name.compareTo("chart") == 0) {
                                tabClasses.add(CloudChartFragment.class);
                                tabIndices.add(i);
                                tabTitles.add(CommonUtil.getSecondOrEmpty(tab_names));
                            } else if (type_name.compareTo("trigger") == 0) {
                                tabClasses.add(TriggerListFragment.class);
                                tabIndices.add(i);
                                tabTitles.add(CommonUtil.getSecondOrEmpty(tab_names));
                            } else if (type_name.compareTo("calibrate") == 0) {
                                tabClasses.add(CalibrateFragment.class);
                                tabIndices.add(i);
                                tabTitles.add(CommonUtil.getSecondOrEmpty(tab_names));
                            } else if (type_name.compareTo("data_list") == 0) {
                                tabClasses.add(CloudListFragment.class);
                                tabIndices.add(i);
                                tabTitles.add(CommonUtil.getSecondOrEmpty(tab_names));
                            } else if (type_name.compareTo("image_list") == 0) {
                                tabClasses.add(CloudImageFragment.class);
                                tabIndices.add(i);
                                tabTitles.add(CommonUtil.getSecondOrEmpty(tab_names));
                            } else if (type_name.compareTo("control_switcher") == 0) {
                                tabClasses.add(BindSwitchFragment.class);
                                tabIndices.add(i);
                                tabTitles.add(CommonUtil.getSecondOrEmpty(tab_names));
                            } else if (type_name.compareTo("custom") == 0) {
                                if (tab.get("sub_type") != null && String.class.isInstance(tab.get("sub_type"))) {
                                    String sub_type_name = (String)tab.get("sub_type");
                                    if (sub_type_name.compareTo("airbox_dashboard") == 0
                                        || sub_type_name.compareTo("airbox_dashboard_plus") == 0) {
                                        tabClasses.add(BindDashboardFragment.class);
                                        tabIndices.add(i);
                                        tabTitles.add(CommonUtil.getSecondOrEmpty(tab_names));
                                    }
                                }
                            }
                            // Unknown types, and custom tabs with another or missing sub_type, get
                            // a BindEmptyFragment placeholder, so the definition still appears as
                            // a page with its title.
                            if (tabClasses.size() == nAdded) {
                                // no tab added
                                tabClasses.add(BindEmptyFragment.class);
                                tabIndices.add(i);
                                tabTitles.add(CommonUtil.getSecondOrEmpty(tab_names));
                            }
                        }
                    }
                }
            }
        }
        // The settings page is always last, with index -1 and an empty title, so its title comes
        // from bind_tab_settings through tabTitleResIds.
        tabClasses.add(BindSettingsFragment.class);
        tabIndices.add(-1);
        tabTitles.add("");
        setPageClassesTime = new Date();
        setPageClasses(tabClasses);
        Date loadTabsEndTime = new Date();
        // The log line gives the total time, the time spent before setPageClasses and the time
        // spent inside it, all in milliseconds.
        String TAG = "switchToBind";
        Log.i(TAG, getActivity().getTitle() + " "
                + (loadTabsEndTime.getTime() - loadTabsStartTime.getTime()) + " "
                + (setPageClassesTime.getTime() - loadTabsStartTime.getTime()) + " "
                + (loadTabsEndTime.getTime() - setPageClassesTime.getTime()) + "");
    }

    /**
     * Builds the cache lazily for the current scenarioId, so it must not be called before onAttach
     * has read the arguments.
     */
    ScenarioBindsCache getStore() {
        if (scenarioStore == null) {
            scenarioStore = new ScenarioBindsCache(scenarioId);
        }
        return scenarioStore;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_bind_main, container, false);

        // The title container is looked up in the activity's layout, not in this fragment's
        // inflated view.
        this.titleContainer = (RelativeLayout)getActivity().findViewById(R.id.nav_right_container);
        this.viewPager = (ViewPager)this.rootView.findViewById(R.id.rootContent);
        this.tabStrip = (ViewGroup)this.rootView.findViewById(R.id.tabs);

        ((PagerSlidingTabStrip)this.tabStrip).setIndicatorColorResource(R.color.tab_highlight);
        ((PagerSlidingTabStrip)this.tabStrip).setTextHighlightColorResource(R.color.tab_highlight);

        return rootView;
    }

    @Override
    public void addScenarioArgs(int index, Bundle bundle) {
        bundle.putSerializable("scenario", this.getStore().getScenario());
        bundle.putString("scenario_id", scenarioId);
        bundle.putString("bind_id", bindId);
        bundle.putInt("tab_index", this.tabIndices.get(index));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.scenarioId = getArguments().getString("scenario_id");
        this.bindId = getArguments().getString("bind_id");
    }

    @Override
    public void addActionItems(List<ActionSheet.Item> result) {
        super.addActionItems(result);
    }

    /**
     * The current page gets the key first. If it declines and the key is Menu, the action sheet
     * opens on key down, and both the down and up events are consumed. Any other key, or a current
     * page that is not a TabPage, falls through as unhandled.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (this.getCurrentPage() != null && this.getCurrentPage() instanceof TabPage) {
            if (((TabPage) this.getCurrentPage()).handleKeyDown(keyCode, event)) {
                return true;
            } else {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if(event.getAction() == KeyEvent.ACTION_DOWN) {
                        this.showActionSheet();
                    }
                    return true;
                }
             }
        }
        return false;
    }

    @Override
    public String getPageTitle(int position) {
        if (tabClasses != null && position < tabClasses.size()) {
            String title = tabTitles.get(position);
            if(title != null && title.length() > 0) {
                return title;
            }else {
                Integer resId = tabTitleResIds.get(tabClasses.get(position).getSimpleName());
                if (resId != null) {
                    return getResources().getString(resId);
                }
            }
        }
        return "";
    }
    @Override
    public String getPageSubtitle(int position) {
        // Returns the position as a decimal string, for example "2" for the third page.
        return "" + position;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadTabs needs an activity for setTitle and the log line, so it is skipped when the
        // fragment is detached.
        if (getActivity() != null) {
            this.loadTabs();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears any progress dialog left open, such as the one the settings page shows while
        // saving a name.
        DialogHelper.hideProgress(getActivity());
    }

}
