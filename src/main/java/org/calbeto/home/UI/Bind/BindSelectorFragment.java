/*
 * Shows a row of toggle buttons, one per selector defined in the bind's tab configuration, and
 * keeps exactly one of them checked, like a radio group. Each button's tag holds its query string.
 * Checking a button runs selectQuery, which records the query, restarts the idle timer and
 * disables the buttons. The scenario, bind id and tab index come from the arguments that the main
 * bind fragment fills in, and onShow reruns the current query after more than a minute without a
 * selection.
 */
package org.calbeto.home.UI.Bind;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.gc.libview.ActionSheet;
import com.gc.utility.Analytics;
import com.gc.utility.CommonUtil;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.UI.TabbedFragment;
import org.calbeto.home.model.ScenarioInfo;

public class BindSelectorFragment extends TabbedFragment.TabPage implements CompoundButton.OnCheckedChangeListener {
    protected String scenarioId;
    protected String bindId;
    protected int tabIndex;

    protected List<ToggleButton> toggleButtons = new ArrayList<ToggleButton>();
    protected ScenarioInfo scenarioData;
    protected View rootView;
    /**
     * Empty until the first selection; onShow never reruns an empty query.
     */
    protected String selectedQuery = "";
    /**
     * Milliseconds since the epoch of the last selectQuery call, compared against 60000 in onShow.
     */
    protected long lastSelectTime = 0;

    /**
     * Both states use the same label, so only the color state list and the background show whether
     * the button is checked. The query string is kept in the tag.
     */
    private ToggleButton createToggleButton(String name, String query) {
        ToggleButton button = new ToggleButton(getActivity());
        button.setTextOn(name);
        button.setTextOff(name);
        button.setGravity(Gravity.CENTER);
        ColorStateList csl= getResources().getColorStateList(R.color.selector_button_light_hightlight_text);
        button.setTextSize(14.0f);
        button.setTextColor(csl);
        button.setBackgroundResource(R.drawable.selector_button_low);
        button.setTag(query);
        return button;
    }

    public void resetIdleTimer() {
        lastSelectTime = new Date().getTime();
    }

    public void onRefresh() {
    }

    @Override
    public void onShow() {
        // re-run the current query when the page has been idle for more than a minute
        if (new Date().getTime() - lastSelectTime > 60000L && selectedQuery.length() > 0) {
            selectQuery(selectedQuery);
        }
        Analytics.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onHide() {
        Analytics.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public int getTitleResource() {
        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.scenarioData = (ScenarioInfo) getArguments().getSerializable("scenario");
        this.scenarioId = getArguments().getString("scenario_id");
        this.bindId = getArguments().getString("bind_id");
        this.tabIndex = getArguments().getInt("tab_index");

    }

    /**
     * Leaves the buttons disabled; they are enabled again only through setButtonsEnabled(true).
     */
    protected void selectQuery(String queryName) {
        this.selectedQuery = queryName;
        resetIdleTimer();
        setButtonsEnabled(false);
    }

    @Override
    public void addActionItems(List<ActionSheet.Item> result) {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setButtonsEnabled(boolean enabled) {
        for(int i = 0; i < toggleButtons.size(); i++) {
            toggleButtons.get(i).setEnabled(enabled);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView must already hold a layout that contains LL_buttonbar.
        LinearLayout buttonBar = (LinearLayout)this.rootView.findViewById(R.id.LL_buttonbar);
        int selectedIndex = 0;
        try {
            // Any failure here, such as a missing bind, tab or selectors list, or a value of the
            // wrong type, lands in the catch block. Buttons added before the failure stay in the
            // bar.
            List selectors = (List) (scenarioData.findBind(bindId).tabs.get(tabIndex).get("selectors"));

            for (int i = 0; i < selectors.size(); i++) {
                String name = CommonUtil.getSecondOrEmpty((List<String>)(((Map) selectors.get(i)).get("title")));
                String query = (String) ((Map) selectors.get(i)).get("query");
                // When several selectors are flagged as selected, the last one wins; with none
                // flagged, the first button is used.
                if (((Map) selectors.get(i)).get("selected") != null && (Boolean) ((Map) selectors.get(i)).get("selected")) {
                    selectedIndex = i;
                }

                ToggleButton button = createToggleButton(name, query);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) (4 * AppDelegate.getInstance().density);
                buttonBar.addView(button, lp);
                toggleButtons.add(button);
            }
        } catch (Throwable e) {
            // Adds a single blank button with an empty query and weight 1, which fills the bar so
            // the page still has a button to check.
            e.printStackTrace();
            // error
            String name = "";
            String query = "";
            ToggleButton button = createToggleButton(name, query);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            lp.leftMargin = (int) (2 * AppDelegate.getInstance().density);
            buttonBar.addView(button, lp);
            toggleButtons.add(button);
        }
        // Listeners are attached before the initial check below, so setChecked(true) goes through
        // onCheckedChanged. That call runs selectQuery when the query differs from the empty
        // starting value, and the explicit call after it runs the query again.
        for (ToggleButton button : toggleButtons) {
            button.setOnCheckedChangeListener(this);
        }
        ToggleButton button = toggleButtons.get(selectedIndex);
        button.setChecked(true);
        selectQuery((String)button.getTag());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checking one button unchecks the others. Each of those calls comes back here with
        // isChecked false, finds the new button checked, and does nothing more. A query runs only
        // if it differs from the current one.
        if (isChecked) {
            for (ToggleButton button : toggleButtons) {
                if (button != compoundButton) {
                    button.setChecked(false);
                }
            }
            String query = (String)compoundButton.getTag();
            if (this.selectedQuery.compareTo(query) != 0) {
                selectQuery(query);
            }
        } else {
            // Reached when the user unchecks the only checked button. The button is checked again,
            // which comes back here with the same query and runs nothing, and then the current
            // query is rerun explicitly, so tapping the active button refreshes it.
            boolean anyChecked = false;
            for (ToggleButton button : toggleButtons) {
                if (button.isChecked()) {
                    anyChecked = true;
                }
            }
            if (!anyChecked) {
                compoundButton.setChecked(true);
                selectQuery(selectedQuery);
            }
        }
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
