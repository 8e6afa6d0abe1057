/*
 * Opens a device's screen the way the home page's scenario list does, then checks the tabs that
 * BindMainFragment builds from the device's description and its scenario's options, along with the
 * actions on them: rename, move, switch and dashboard refresh. One screen at a time is held in
 * controller; closeDevice destroys it, so a test can change backend state and open the screen
 * again. Changes to backend state record undos, which close runs in order after the screen is
 * gone.
 */
package org.calbeto.home.UI.Bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.calbeto.home.AppTest;
import org.calbeto.home.R;
import org.calbeto.home.UI.GeneralActivity;
import org.calbeto.home.session.UserSession;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A device's screen (BindMainFragment and its pages) against the backend stand-in. */
@SuppressWarnings("unchecked")
public class DeviceTest extends AppTest {
    /**
     * The open device screen, or null when none is open.
     */
    private ActivityController<GeneralActivity> controller;
    /**
     * Restorers of backend state, run in the order they were added.
     */
    private final List<Runnable> undo = new ArrayList<Runnable>();

    @After
    public void close() {
        // The screen goes down before any state is restored.
        closeDevice();
        synchronized (backend) {
            for (Runnable r : undo) {
                r.run();
            }
        }
    }

    /** A tap on a device in its scenario's list: the list has loaded the scenario's binds first. */
    private GeneralActivity open(String scenarioId, String bindId) {
        loggedInAsOwner();
        startRoot(); // the app runs from its home page
        bindsLoaded(scenarioId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralActivity.class)
                .putExtra("fragment", BindMainFragment.class.getName())
                .putExtra("scenario_id", scenarioId).putExtra("bind_id", bindId).putExtra("dark", false);
        controller = Robolectric.buildActivity(GeneralActivity.class, intent).setup();
        // One second of main-looper time lets the first tab attach and load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller.get();
    }

    private void closeDevice() {
        if (controller != null) {
            // Nulled afterwards, so a second call does nothing and close can always call it.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private static void showTab(GeneralActivity a, int i) {
        ((ViewPager) a.findViewById(R.id.rootContent)).setCurrentItem(i);
        // Lets the newly selected page attach and fill its views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static BindMainFragment main(GeneralActivity a) {
        // The device's main fragment sits in R.id.fragment_content.
        return (BindMainFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private static List<String> titles(GeneralActivity a) {
        ViewPager pager = a.findViewById(R.id.rootContent);
        List<String> out = new ArrayList<String>();
        // Page titles are read from the pager's adapter in tab order.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            out.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return out;
    }

    private static Map<String, Object> item(String list, String key, String value) {
        for (Object o : (List<Object>) backend.state().get(list)) {
            if (value.equals(((Map<String, Object>) o).get(key))) {
                return (Map<String, Object>) o;
            }
        }
        return null;
    }

    private static Map<String, Object> device(String nodeId) {
        return (Map<String, Object>) ((Map<String, Object>) backend.state().get("devices")).get(nodeId);
    }

    /** Sets a key of a map of the stand-in's state until the test ends. */
    private void change(final Map<String, Object> m, final String key, Object value) {
        synchronized (backend) {
            // The previous value is recorded under the backend lock so the undo can put it back.
            final Object old = m.put(key, value);
            undo.add(() -> m.put(key, old));
        }
    }

    private static List<Object> readings(String nodeId, String cloudId) {
        // The readings list kept under the given cloud id of a device.
        return (List<Object>) ((Map<String, Object>) device(nodeId).get("readings")).get(cloudId);
    }

    @Test
    public void openADeviceWithItsTabs() {
        GeneralActivity a = open("6", "102");
        assertEquals("Lamp", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        // A plug's screen gets four tabs, and tabClasses lists the page class of each tab in the
        // same order.
        assertEquals(Arrays.asList("开关", "定时", "记录", "设置"), titles(a));
        assertEquals(Arrays.<Class>asList(BindSwitchFragment.class, TriggerListFragment.class, CloudListFragment.class,
                BindSettingsFragment.class), main(a).tabClasses);
    }

    @Test
    public void renameIt() {
        // The name is set before the screen opens, so the settings tab starts out showing it.
        change(item("binds", "bind_id", "103"), "name", "Front door");
        GeneralActivity a = open("6", "103");
        showTab(a, 1);
        EditText name = a.findViewById(R.id.text_scenario_name);
        name.setText("Back door");
        Button save = a.findViewById(R.id.btn_save);
        // Save appears once the name field holds an edit.
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // Passes only when the backend's own bind record carries the new name.
        waitFor(() -> "Back door".equals(item("binds", "bind_id", "103").get("name")));
    }

    @Test
    public void moveItToAnotherScenario() {
        // Puts bind 103 into scenario 6 first, so the move has a known starting place.
        change(item("binds", "bind_id", "103"), "scenario_id", "6");
        final GeneralActivity a = open("6", "103");
        UserSession.getInstance().dataCache.load(); // as the home page does
        // The picker lists scenarios from the data cache, so the wait lasts until the cache holds
        // items.
        waitFor(() -> !UserSession.getInstance().dataCache.cachedItems.isEmpty());
        showTab(a, 1);
        a.findViewById(R.id.btn_change).performClick();
        ScenarioPickerDialog picker = (ScenarioPickerDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.listView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals("Air")) {
                // A click on the title of the "Air" row picks that scenario.
                row.findViewById(R.id.title).performClick();
            }
        }
        final TextView scenarioName = a.findViewById(R.id.text_bind_scenario_name);
        waitFor(() -> scenarioName.getText().toString().equals("Air"));
        // The backend now places the bind in scenario 7.
        assertEquals("7", item("binds", "bind_id", "103").get("scenario_id"));
        // the new scenario's binds were reloaded with the device (the page above read them from disk)
        assertNotNull(picker.bindsCache.getScenario().findBind("103"));
    }

    @Test
    public void flipItsSwitch() {
        final List<Object> switchReadings = readings("PLUG-0002", "switch");
        final int n = switchReadings.size();
        // The undo trims the appended switch reading away again.
        undo.add(() -> switchReadings.subList(n, switchReadings.size()).clear());
        GeneralActivity a = open("6", "102");
        final ToggleButton button = a.findViewById(R.id.btnSwitcher);
        // The target is the opposite of what the button shows now.
        final boolean on = !button.isChecked();
        // The pressed state is set around the click, as a finger tap would set it.
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
        // The button stays disabled while the request is pending.
        assertFalse(button.isEnabled());
        // It must be enabled again and show the new state.
        waitFor(() -> button.isEnabled() && button.isChecked() == on);
        synchronized (backend) {
            List<Object> last = (List<Object>) switchReadings.get(switchReadings.size() - 1);
            // The newest reading's second element is the value: 1.0 for on and 0.0 for off.
            assertEquals(on ? 1.0 : 0.0, ((Number) last.get(1)).doubleValue(), 0);
        }
    }

    @Test
    public void aSwitchTabWithNoCloudIdStillOpens() {
        Map<String, Object> appui = (Map<String, Object>) device("PLUG-0002").get("appui");
        // Empties cloud_ids on the plug's first tab.
        change((Map<String, Object>) ((List<Object>) appui.get("tabs")).get(0), "cloud_ids", new ArrayList<Object>());
        GeneralActivity a = open("6", "102");
        assertEquals(BindSwitchFragment.class, main(a).tabClasses.get(0));
        assertNotNull(a.findViewById(R.id.btnSwitcher));
    }

    @Test
    public void watchItsDashboard() {
        final List<Object> pm25 = readings("AIR-0004", "pm25");
        final int n = pm25.size();
        undo.add(() -> pm25.subList(n, pm25.size()).clear());
        GeneralActivity a = open("7", "104");
        final TextView valueA = a.findViewById(R.id.textViewA);
        assertEquals("38", valueA.getText().toString());
        // Only the first value's info button is shown.
        assertEquals("0.04", ((TextView) a.findViewById(R.id.textViewB)).getText().toString());
        assertEquals("PM2.5 μg/m³", ((TextView) a.findViewById(R.id.textATitle)).getText().toString());
        assertEquals("良好", ((TextView) a.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.infoB).getVisibility());
        a.findViewById(R.id.infoA).performClick();
        // The tap opens a help page in a browser view.
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://homeapp.example/help/pm25", web.getDataString());

        // the page reloads the device every 5 s while it is shown
        synchronized (backend) {
            // Appends a reading of 90 timed now, which the next reload picks up.
            pm25.add(new ArrayList<Object>(Arrays.asList(System.currentTimeMillis() / 1000, 90.0)));
        }
        waitFor(() -> valueA.getText().toString().equals("90"));
        // At 90 the status title changes.
        assertEquals("PM2.5超标", ((TextView) a.findViewById(R.id.textViewTitle)).getText().toString());
    }

    @Test
    public void aTabShowsOnlyWhereItsConditionHoldsAndAnUnknownTypeGetsAnEmptyPage() {
        assertEquals(Arrays.<Class>asList(BindDashboardFragment.class, CloudChartFragment.class, BindSettingsFragment.class),
                main(open("7", "104")).tabClasses);
        // Closed before the scenario option changes and the screen reopens.
        closeDevice();
        change((Map<String, Object>) item("scenarios", "id", "7").get("options"), "showmode", "factory");
        assertEquals(Arrays.<Class>asList(BindDashboardFragment.class, CloudChartFragment.class, CalibrateFragment.class,
                BindSettingsFragment.class), main(open("7", "104")).tabClasses);
        closeDevice();
        // The camera's second tab has a type with no page class, so it gets BindEmptyFragment.
        assertEquals(Arrays.<Class>asList(CloudImageFragment.class, BindEmptyFragment.class, BindSettingsFragment.class),
                main(open("8", "105")).tabClasses);
    }

    @Test
    public void anOfflineDeviceShowsNotConnectedOnItsDashboard() {
        // Marks the air box offline before the screen opens.
        change(device("AIR-0004"), "online", 0);
        GeneralActivity a = open("7", "104");
        assertEquals("未连接", ((TextView) a.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("", ((TextView) a.findViewById(R.id.textViewTips)).getText().toString());
        assertEquals("-", ((TextView) a.findViewById(R.id.textViewA)).getText().toString());
        // Both values show "-" while the device is offline.
        assertEquals("-", ((TextView) a.findViewById(R.id.textViewB)).getText().toString());
    }
}
