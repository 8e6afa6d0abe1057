/*
 * Covers the home screen's scenario pages against the in-process backend: listing, adding,
 * renaming, deleting, arming, and the device lists with their cells. home logs in as the owner and
 * waits until the pager has one page per server scenario, and page selects one page and waits for
 * its device list. The tests then act through the option menu with pick, read messages through
 * shown and check the server's maps through serverScenario. Tests that change the server state
 * undo it in a finally block, often by writing to the live maps that serverScenario returns.
 */
package org.calbeto.home.UI.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.utility.NotificationCenter;
import com.markupartist.android.widget.PullListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import org.calbeto.home.AppTest;
import org.calbeto.home.R;
import org.calbeto.home.UI.Bind.BindMainFragment;
import org.calbeto.home.UI.Bind.CloudListFragment;
import org.calbeto.home.UI.GeneralActivity;
import org.calbeto.home.UI.RootActivity;
import org.calbeto.home.UI.cell.LabelBindCell;
import org.calbeto.home.UI.cell.TextBindCell;
import org.calbeto.home.UI.cell.ThresholdBindCell;
import org.calbeto.home.UI.cell.UnknownBindCell;
import org.calbeto.home.UI.pairing.PairingStage0Fragment;
import org.calbeto.home.model.Locales;
import org.calbeto.home.timeline.ScenariosCache;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@SuppressWarnings("unchecked")
public class ScenarioTest extends AppTest {

    /**
     * The backend's live list of scenario maps; adding or removing entries changes what the server
     * lists.
     */
    private static List<Object> serverScenarios() {
        return (List<Object>) backend.state().get("scenarios");
    }

    private static Map<String, Object> serverScenario(String id) {
        // Linear search by id under the backend's lock; returns the live map, or null when no
        // scenario has that id.
        synchronized (backend) {
            for (Object s : serverScenarios()) {
                if (id.equals(((Map<String, Object>) s).get("id"))) {
                    return (Map<String, Object>) s;
                }
            }
        }
        return null;
    }

    /** RootActivity of the seed's owner, once its pages are built from the server's list. */
    private static ActivityController<RootActivity> home() {
        loggedInAsOwner();
        // A one-element array, so the lambda can set the flag.
        final boolean[] listed = {false};
        // The center holds its observers weakly: this one stays referenced until it is removed.
        Observer onList = (o, arg) -> listed[0] = true;
        NotificationCenter.getInstance().addObserver("kFeedsModified", onList);
        final ActivityController<RootActivity> root = startRoot();
        // The count check also covers added or removed scenarios: after emptyScenarioHome adds
        // one, the pager must grow to match.
        waitFor(() -> listed[0] && pager(root).getAdapter().getCount() == serverScenarios().size());
        // Removed once seen, so this observer stops setting the flag.
        NotificationCenter.getInstance().removeObserver("kFeedsModified", onList);
        return root;
    }

    private static ViewPager pager(ActivityController<RootActivity> root) {
        return view(root.get(), R.id.rootContent);
    }

    /** The page at i, shown, once its device list has loaded and no reload is under way. */
    private static ScenarioFragment page(ActivityController<RootActivity> root, int i) {
        // Jumps without animation; idling the main looper then lets the pager create and attach
        // the page's fragment.
        pager(root).setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        final ScenarioFragment page = root.get().getCurrentScenario();
        // Ready when the store has stopped loading, holds its scenario, and the list adapter has
        // rows.
        waitFor(() -> !page.getStore().loading && page.getStore().getScenario() != null && !list(page).getAdapter().isEmpty());
        return page;
    }

    private static PullListView list(ScenarioFragment page) {
        return page.getView().findViewById(R.id.listView1);
    }

    /** The texts of every row that a list's adapter builds. */
    private static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<String>();
        // Each row is built by the adapter with no recycled view, so no layout is needed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.titleLabel)).getText().toString();
    }

    /** The texts of the latest dialog, where the app shows its messages. */
    private static List<String> shown() {
        // Assumes a dialog has been shown; the latest one is read even if it was dismissed.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Types a name in the add dialog and confirms it. */
    private static Dialog addScenario(ActivityController<RootActivity> root, String name) {
        assertTrue(pick(root.get(), root.get().getString(R.string.scenario_add)));
        Dialog input = ShadowDialog.getLatestDialog();
        // The name field is the container's last child.
        ViewGroup field = input.findViewById(com.gc.utility.R.id.container);
        ((EditText) field.getChildAt(field.getChildCount() - 1)).setText(name);
        // Returned so callers can check the outcome: the dialog closes when the name is accepted
        // and stays open when it is refused.
        input.findViewById(com.gc.utility.R.id.btn_yes).performClick();
        return input;
    }

    private static GeneralActivity openSettings(ActivityController<RootActivity> root) {
        assertTrue(pick(root.get(), root.get().getString(R.string.scenario_settings)));
        Intent intent = nextStarted();
        assertEquals(ScenarioSettingsFragment.class.getName(), intent.getStringExtra("fragment"));
        // Paused as it would be behind the settings page.
        root.pause();
        return AppTest.<GeneralActivity>follow(intent).get();
    }

    @Test
    public void homeShowsAPagePerScenarioAndItsHistory() {
        ActivityController<RootActivity> root = home();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < pager(root).getAdapter().getCount(); i++) {
            titles.add(pager(root).getAdapter().getPageTitle(i).toString());
        }
        // Page titles follow the server's order of the four seed scenarios.
        assertEquals(List.of("Weather", "Security", "Air", "Camera"), titles);
        // The icon bar below the pages (the pages hold views of the same id).
        assertTrue(texts((View) view(root.get(), R.id.containerLine).getParent()).containsAll(titles));
        // Page types follow the scenario: the second page is the security kind and the fourth the
        // camera kind.
        assertTrue(page(root, 1) instanceof ScenarioSecurityFragment);
        assertTrue(page(root, 3) instanceof ScenarioCameraFragment);

        // Picked with page 3 left current by the call before; it must open the cloud list for
        // scenario 8.
        assertTrue(pick(root.get(), root.get().getString(R.string.scenario_history)));
        Intent history = nextStarted();
        assertEquals(CloudListFragment.class.getName(), history.getStringExtra("fragment"));
        assertEquals("8", history.getStringExtra("scenario_id"));
    }

    @Test
    public void addedScenarioGetsAPageWhoseAddRowOpensPairing() {
        final ActivityController<RootActivity> root = home();
        final int before = serverScenarios().size();
        try {
            Dialog input = addScenario(root, "Garage");
            // The dialog closes once the name is accepted, and the pager then grows by one page.
            waitFor(() -> !input.isShowing());
            waitFor(() -> pager(root).getAdapter().getCount() == before + 1);
            // The new scenario's page comes in at index 1, right after the first page.
            assertEquals("Garage", pager(root).getAdapter().getPageTitle(1));

            pager(root).setCurrentItem(1, false);
            final ScenarioFragment page = root.get().getCurrentScenario();
            waitFor(() -> page.getStore().getScenario() != null);
            // Position 1 of the header-wrapped adapter is the add row, built without layout.
            View addRow = ((HeaderViewListAdapter) list(page).getAdapter()).getView(1, null, list(page));
            assertEquals(View.VISIBLE, addRow.getVisibility());
            addRow.performClick();
            Intent pairing = nextStarted();
            assertEquals(PairingStage0Fragment.class.getName(), pairing.getStringExtra("fragment"));
            // The pairing page gets the new scenario's id, whatever the server assigned.
            assertEquals(page.getScenarioId(), pairing.getStringExtra("scenario_id"));
        } finally {
            synchronized (backend) {
                // Removed by name, since only the server knows its id; runs even when an assertion
                // failed.
                serverScenarios().removeIf(s -> "Garage".equals(((Map<String, Object>) s).get("name")));
            }
        }
    }

    @Test
    public void emptyNameIsRefused() {
        ActivityController<RootActivity> root = home();
        int before = serverScenarios().size();
        Dialog input = addScenario(root, "");
        // The empty name is refused in place: the dialog stays open with the empty-name error, and
        // the server list keeps its size.
        assertTrue(input.isShowing());
        assertTrue(shown().contains(root.get().getString(R.string.scenario_create_error_empty_name)));
        assertEquals(before, serverScenarios().size());
    }

    @Test
    public void settingsShowTheUsersAndSaveTheName() {
        final GeneralActivity settings = openSettings(home());
        final EditText name = view(settings, R.id.text_scenario_name);
        // Settings open for the first page, scenario 5, whose name loads into the field.
        waitFor(() -> name.getText().toString().equals("Weather"));
        // The members list must show both seed users.
        assertTrue(rowTexts(view(settings, R.id.listView1)).containsAll(List.of("Home Owner", "Guest")));
        try {
            name.setText("Weather station");
            View save = view(settings, R.id.btn_save);
            // Editing the name makes the save button visible.
            assertEquals(View.VISIBLE, save.getVisibility());
            save.performClick();
            waitFor(() -> "Weather station".equals(serverScenario("5").get("name")));
        } finally {
            // Puts back the seed name on the live map, even if the save failed.
            serverScenario("5").put("name", "Weather");
        }
    }

    /** A scenario with no devices, the last page of the home screen, whose settings are opened. */
    private static ActivityController<RootActivity> emptyScenarioHome() {
        synchronized (backend) {
            Map<String, Object> members = new LinkedHashMap<String, Object>();
            members.put("10001", 7);
            // Copied into LinkedHashMaps because Map.of builds immutable maps, which the backend
            // could not edit later.
            serverScenarios().add(new LinkedHashMap<String, Object>(
                    Map.of("id", "90", "name", "Empty", "type_id", "3", "options", new LinkedHashMap<String, Object>(), "members", members)));
        }
        ActivityController<RootActivity> root = home();
        // The added scenario is last in the server list, so its page is the last one.
        pager(root).setCurrentItem(serverScenarios().size() - 1, false);
        return root;
    }

    @Test
    public void deletingAnEmptyScenarioRemovesItsPage() {
        try {
            final ActivityController<RootActivity> root = emptyScenarioHome();
            final GeneralActivity settings = openSettings(root);
            view(settings, R.id.btn_del).performClick();
            // The settings page finishes once the delete went through.
            waitFor(() -> settings.isFinishing());
            assertEquals(null, serverScenario("90"));

            // Once resumed, the root must come back to the server's count, i.e. lose the deleted
            // page.
            root.resume();
            waitFor(() -> pager(root).getAdapter().getCount() == serverScenarios().size());
        } finally {
            // Also reached when the delete failed, so scenario 90 never stays on the server.
            serverScenarios().remove(serverScenario("90"));
        }
    }

    @Test
    public void aScenarioWithNoTypeAndAFractionalLevelGetsAPageAndIsCached() {
        synchronized (backend) {
            Map<String, Object> members = new LinkedHashMap<String, Object>();
            // The level is a double, 7.0, and the map has no type_id; a page must still be built
            // for it.
            members.put("10001", 7.0);
            serverScenarios().add(new LinkedHashMap<String, Object>(
                    Map.of("id", "91", "name", "Untyped", "options", new LinkedHashMap<String, Object>(), "members", members)));
        }
        try {
            ActivityController<RootActivity> root = home();
            pager(root).setCurrentItem(serverScenarios().size() - 1, false);
            shadowOf(Looper.getMainLooper()).idle();
            // A scenario without a type gets the security page.
            assertTrue(root.get().getCurrentScenario() instanceof ScenarioSecurityFragment);
            // Every server scenario, the untyped one included, ends up in the cache.
            assertEquals(serverScenarios().size(), new ScenariosCache().cachedItems.size());
        } finally {
            serverScenarios().remove(serverScenario("91"));
        }
    }

    @Test
    public void aDeleteAnsweredAfterTheSettingsClosedEndsQuietly() {
        try {
            ActivityController<RootActivity> root = emptyScenarioHome();
            assertTrue(pick(root.get(), root.get().getString(R.string.scenario_settings)));
            ActivityController<GeneralActivity> settings = follow(nextStarted());
            final boolean[] changed = {false};
            Observer onChange = (o, arg) -> changed[0] = true;
            NotificationCenter.getInstance().addObserver("kScenarioListChanged", onChange);
            view(settings.get(), R.id.btn_del).performClick();
            // Destroyed before the delete is answered; the answer must still post
            // kScenarioListChanged, and the delete must still reach the server.
            settings.pause().stop().destroy(); // left before the answer
            waitFor(() -> changed[0]);
            NotificationCenter.getInstance().removeObserver("kScenarioListChanged", onChange);
            assertEquals(null, serverScenario("90"));
        } finally {
            serverScenarios().remove(serverScenario("90"));
        }
    }

    @Test
    public void homeRefreshesOnceOnAScenarioListChangeHoweverOftenItResumed() {
        ActivityController<RootActivity> root = home();
        // If each resume registered another listener, the post below would log more than one
        // refresh.
        root.pause().resume().pause().resume();
        ShadowLog.clear();
        NotificationCenter.getInstance().postNotification("kScenarioListChanged", null);
        // Counted right after the post with no wait, so the refresh has to run during
        // postNotification itself.
        assertEquals(1, ShadowLog.getLogsForTag("scenario").stream().filter(l -> l.msg.equals("ScenarioList onRefresh")).count());
    }

    @Test
    public void deleteIsRefusedWhileTheScenarioHasDevices() {
        final GeneralActivity settings = openSettings(home());
        view(settings, R.id.btn_del).performClick();
        // The button is disabled as soon as delete is pressed, before the refusal is shown.
        assertFalse(view(settings, R.id.btn_del).isEnabled());
        final String refusal = Locales.ErrorCode.kScenarioDelNotEmpty.toString();
        waitFor(() -> shown().contains(refusal));
        assertFalse(settings.isFinishing());
        // Scenario 5 has devices, so it stays on the server and its settings page stays open.
        assertNotNull(serverScenario("5"));
    }

    @Test
    public void armAndDisarmTheSecurityScenario() {
        final ActivityController<RootActivity> root = home();
        page(root, 1);
        // The live options map of scenario 6, the security scenario on page 1; arming and
        // disarming set its armed entry to 1 or 0.
        final Map<String, String> options = (Map<String, String>) serverScenario("6").get("options");
        try {
            assertTrue(pick(root.get(), root.get().getString(R.string.scenario_security_arm)));
            waitFor(() -> "1".equals(options.get("armed")));
            final String disarm = root.get().getString(R.string.scenario_security_unarm);
            // Retried until the menu offers the disarm entry.
            waitFor(() -> pick(root.get(), disarm));
            waitFor(() -> "0".equals(options.get("armed")));
        } finally {
            // Resets armed even if a step failed.
            options.put("armed", "0");
        }
    }

    @Test
    public void deviceListShowsTheBindsOpensThemAndReloadsOnPull() {
        ActivityController<RootActivity> root = home();
        final ScenarioFragment page = page(root, 1);
        List<View> rows = deviceRows(page);
        // The security page lists Lamp and then Front door.
        assertEquals(List.of("Lamp", "Front door"), List.of(title(rows.get(0)), title(rows.get(1))));

        rows.get(0).performClick();
        Intent device = nextStarted();
        assertEquals(BindMainFragment.class.getName(), device.getStringExtra("fragment"));
        assertEquals("102", device.getStringExtra("bind_id"));

        Map<String, Object> lamp = (Map<String, Object>) ((List<Object>) backend.state().get("binds")).get(1); // bind 102
        try {
            // Renames the bind on the server only; the page shows the new name only after the pull
            // below.
            lamp.put("name", "Desk lamp");
            PullListView list = list(page);
            long t = SystemClock.uptimeMillis();
            // A 200 dp drag down, as in the other pull gestures.
            float pull = 200 * list.getResources().getDisplayMetrics().density;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + pull, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10 + pull, 0));
            waitFor(() -> title(deviceRows(page).get(0)).equals("Desk lamp"));
        } finally {
            // Restores the seed name even if the reload never showed the new one.
            lamp.put("name", "Lamp");
        }
    }

    @Test
    public void eachKindOfBindGetsItsCell() {
        ActivityController<RootActivity> root = home();
        // Each row keeps its cell object as the view's tag; the first bind on each seed page is of
        // a different kind.
        assertTrue(deviceRows(page(root, 0)).get(0).getTag() instanceof TextBindCell);
        assertTrue(deviceRows(page(root, 1)).get(0).getTag() instanceof LabelBindCell);
        assertTrue(deviceRows(page(root, 2)).get(0).getTag() instanceof ThresholdBindCell);
        assertTrue(deviceRows(page(root, 3)).get(0).getTag() instanceof UnknownBindCell);
    }
}
