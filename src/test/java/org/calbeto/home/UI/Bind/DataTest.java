/*
 * Drives a device's data tabs in Robolectric against the shared backend. Each test logs in as the
 * owner, starts the home screen and loads the scenario's binds, then opens GeneralActivity on
 * BindMainFragment at one tab and inspects that page's views. Chart tests count "gotCloudData"
 * notifications per timeline, so they can wait for an exact number of answers. Backend state is
 * changed only through change, or by appending readings that register their own trim. close
 * destroys every opened activity and then runs those undos last-first, so no state carries into
 * the next test.
 */
package org.calbeto.home.UI.Bind;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineDataSet;
import com.gc.utility.NotificationCenter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.function.BooleanSupplier;

import org.calbeto.home.AppTest;
import org.calbeto.home.R;
import org.calbeto.home.UI.GeneralActivity;
import org.calbeto.home.model.DoubleCloudData;
import org.calbeto.home.timeline.ScenarioBindsCache;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A device's data (chart, events, images, calibration) on its tabs, against the backend stand-in. */
@SuppressWarnings("unchecked")
public class DataTest extends AppTest {
    /**
     * Every controller started by open, show or startRoot; close drives each one down in the order
     * it was opened.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();
    /**
     * Restorers of backend state. They run last-first, so a key changed twice (original, then X,
     * then Y) goes back through X to its original value.
     */
    private final List<Runnable> undo = new ArrayList<Runnable>();
    /**
     * Keys are whatever the notification's "timeline" entry holds, compared with equals; charted
     * looks up the chart page's dataModel here.
     */
    private final Map<Object, Integer> answers = new HashMap<Object, Integer>(); // of cloud data, by timeline
    /**
     * The payload is cast to a map and the count under its "timeline" entry rises by one, with
     * merge starting an unseen key at 1. Since the center holds observers weakly, this field is
     * what keeps the lambda reachable while the test runs.
     */
    private final Observer counter = (o, data) -> answers.merge(((Map<String, Object>) data).get("timeline"), 1, Integer::sum);

    /**
     * Registered before each test, so counting starts with the first answer to the page that the
     * test opens.
     */
    @Before
    public void countAnswers() {
        NotificationCenter.getInstance().addObserver("gotCloudData", counter); // held weakly there
    }

    /** The answers that the chart of the device's screen has had. */
    private int charted(GeneralActivity a) {
        // page blocks until a CloudChartFragment is attached. A timeline with no answer yet counts
        // as 0 rather than null.
        Integer n = answers.get(page(a, CloudChartFragment.class).dataModel);
        return n == null ? 0 : n;
    }

    @After
    public void close() {
        for (ActivityController<? extends Activity> c : opened) {
            // Each activity goes through pause, stop and destroy before any backend state is
            // restored.
            c.pause().stop().destroy();
        }
        // Held under the same lock that every write to backend state takes in these tests.
        synchronized (backend) {
            for (int i = undo.size() - 1; i >= 0; i--) {
                undo.get(i).run();
            }
        }
    }

    /** A device's screen on one of its tabs, opened over the home screen from its scenario's list. */
    private GeneralActivity open(String scenarioId, String bindId, int tab) {
        // The steps follow what a tap in the scenario list relies on: login, home screen, then the
        // scenario's binds loaded, and only then the device screen.
        loggedInAsOwner();
        opened.add(startRoot());
        bindsLoaded(scenarioId);
        GeneralActivity a = show(new Intent(RuntimeEnvironment.getApplication(), GeneralActivity.class)
                .putExtra("fragment", BindMainFragment.class.getName())
                .putExtra("scenario_id", scenarioId).putExtra("bind_id", bindId).putExtra("dark", false));
        ((ViewPager) a.findViewById(R.id.rootContent)).setCurrentItem(tab);
        // One second of main-looper time lets the selected tab's page attach and send its first
        // queries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return a;
    }

    /**
     * setup takes the activity through its startup lifecycle. The controller is registered for
     * teardown, so both the device screen and the image popup are closed after the test.
     */
    private GeneralActivity show(Intent intent) {
        ActivityController<GeneralActivity> c = Robolectric.buildActivity(GeneralActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Polls the fragment manager until at least one attached fragment is an instance of c, then
     * returns the first match in the manager's order. found stays empty on every failed pass, so
     * it only ever holds matches from the pass that succeeded.
     */
    private static <T extends Fragment> T page(final GeneralActivity a, Class<T> c) {
        final List<T> found = new ArrayList<T>();
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (c.isInstance(f)) {
                    found.add((T) f);
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** waitFor, while the app's clock runs (its delayed jobs and throttles go by). */
    private static void waitWhileRunning(BooleanSupplier done) {
        // Unlike a bare waitFor, every check first moves the main looper's clock forward 250 ms,
        // so delayed posts can fire between checks.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return done.getAsBoolean();
        });
    }

    /** Presses the menu key and picks the first item of the sheet that it opens. */
    private static void saveFromMenu(GeneralActivity a) {
        // Only ACTION_DOWN is sent, straight to the activity's onKeyDown.
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // The sheet is taken as the most recently shown dialog.
        AdapterView<?> items = ShadowDialog.getLatestDialog().findViewById(com.gc.utility.R.id.content_list);
        items.performItemClick(null, 1, 1); // row 0 is the sheet's title
        // Runs the work that the click posted, so the file exists once this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks nested state. An Integer step indexes a list and any other step is a map key; for
     * example ("appui", "tabs", 0) gives the appui map, then its tabs list, then that list's
     * element 0. A missing key yields null, and the next step then throws NullPointerException.
     */
    private static Object at(Object o, Object... path) {
        for (Object key : path) {
            o = key instanceof Integer ? ((List<Object>) o).get((Integer) key) : ((Map<String, Object>) o).get(key);
        }
        return o;
    }

    private static Map<String, Object> device(String nodeId) {
        return (Map<String, Object>) at(backend.state(), "devices", nodeId);
    }

    /**
     * Returns the first map in the named top-level list whose key equals value, or null. The
     * search reads without taking the backend lock.
     */
    private static Map<String, Object> item(String list, String key, String value) {
        for (Object o : (List<Object>) backend.state().get(list)) {
            if (value.equals(((Map<String, Object>) o).get(key))) {
                return (Map<String, Object>) o;
            }
        }
        return null;
    }

    /** Sets a key of a map of the stand-in's state until the test ends (a new key goes again). */
    private void change(final Map<String, Object> m, final String key, Object value) {
        synchronized (backend) {
            // had separates an absent key from one mapped to null. An absent key is removed again
            // on undo, while a null value is put back as null.
            final boolean had = m.containsKey(key);
            final Object old = m.put(key, value);
            undo.add(() -> {
                if (had) {
                    m.put(key, old);
                } else {
                    m.remove(key);
                }
            });
        }
    }

    /**
     * Each limit line becomes "label limit"; for example, label L with limit 18f gives "L 18.0",
     * since float concatenation prints one decimal.
     */
    private static List<String> labels(LineDataSet set) {
        List<String> out = new ArrayList<String>();
        for (LimitLine line : set.limitLines) {
            out.add(line.label + " " + line.limit);
        }
        return out;
    }

    @Test
    public void chartOfADeviceForEachSelectorWithItsThresholdLinesAndAMarkerOnTap() {
        GeneralActivity a = open("5", "101", 0);
        final LineChart chart = a.findViewById(R.id.chart1);
        // A count of 2 means both answers have arrived and the chart holds the final data.
        waitFor(() -> charted(a) == 2); // the first selector asks twice: as checked and as selected
        LineDataSet set = chart.getData().getDataSetByIndex(0);
        assertEquals(1, chart.getData().getDataSetCount());
        assertEquals("Living room 温度", set.getLabel());
        assertEquals(30, chart.getData().getXLabels().size()); // by minute
        // Index 29 is the last of the 30 per-minute points.
        assertEquals(21.6f, set.getEntries().get(29).getVal(), 0.001f);
        assertEquals(Arrays.asList("冷 0.0", "舒适 18.0", "炎热 30.0"), labels(set));
        assertEquals(0, chart.animationMillis); // the page draws its data without animation

        // a tap at the right end marks the last reading
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.getWidth() - 1, 0, 0));
        // A DOWN and then an UP at the same point (x = width − 1, y = 0) make a tap on the last x
        // value.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, chart.getWidth() - 1, 0, 0));
        // The marker shows the value with its unit, then the x label at index 29.
        assertEquals(Arrays.asList("21.6 °C", chart.getData().getXLabels().get(29)), texts(chart.getMarkerView()));

        LinearLayout selectors = a.findViewById(R.id.LL_buttonbar);
        // Each further selector sends one query, which raises the count by one: 3 here and 4 for
        // the third selector.
        selectors.getChildAt(1).performClick();
        waitFor(() -> charted(a) == 3);
        assertEquals(24, chart.getData().getXLabels().size()); // by hour
        // The three threshold lines are kept across selectors.
        assertEquals(3, chart.getData().getDataSetByIndex(0).limitLines.size());
        selectors.getChildAt(2).performClick();
        waitFor(() -> charted(a) == 4);
        assertTrue(chart.getData().getXLabels().get(0).matches("\\d\\d-\\d\\d")); // by day
        assertEquals(30, chart.getData().getXLabels().size());
        assertEquals(3, chart.getData().getDataSetByIndex(0).limitLines.size());
    }

    @Test
    public void exportTheChartToCsv() {
        GeneralActivity a = open("5", "101", 0);
        final LineChart chart = a.findViewById(R.id.chart1);
        waitFor(() -> charted(a) == 2);
        saveFromMenu(a);
        // The export goes to Downloads under external storage, and exactly one file is expected
        // there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Downloads").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".csv"));
        // Lines end in CRLF: a header, then one row per data set (one here).
        String[] lines = new String(readAll(saved[0])).split("\r\n");
        assertEquals(2, lines.length);
        // The header is "name" followed by the chart's x labels in order, so each value column
        // lines up with a label.
        assertEquals("name," + String.join(",", chart.getData().getXLabels()), lines[0]);
        // The row starts with the data set's label, then gives the values from first to last
        // point.
        assertTrue(lines[1].startsWith("Living room 温度,20.3,"));
        assertTrue(lines[1].endsWith(",21.6"));
    }

    @Test
    public void theSwitchEventsOfTheScenario() {
        GeneralActivity a = open("6", "102", 2);
        final CloudListFragment page = page(a, CloudListFragment.class);
        waitFor(() -> page.adapter.getCount() == 10); // five runs of the plug, five of the door
        View row = page.adapter.getView(0, null, page.listView);
        // Only the end of the title is checked.
        assertTrue(((TextView) row.findViewById(R.id.titleLabel)).getText().toString().endsWith(" Lamp 开关 关 1次"));
        View door = page.adapter.getView(1, null, page.listView);
        assertTrue(((TextView) door.findViewById(R.id.titleLabel)).getText().toString().endsWith(" Front door 门 关门 1次"));
    }

    @Test
    public void imagesThreeToARowWithTheNextPageLoadedNearTheEnd() {
        // Changes the first selector of CAM-0005's first tab before the screen opens, so the page
        // reads the new query when it starts.
        change((Map<String, Object>) at(device("CAM-0005"), "appui", "tabs", 0, "selectors", 0), "query", "2");
        GeneralActivity a = open("8", "105", 0);
        final CloudImageFragment page = page(a, CloudImageFragment.class);
        final ListView list = page.getView().findViewById(R.id.listView1);
        // The clock has to run so the later page loads can fire. The wait ends when all 5 items
        // are loaded and the model reports no more.
        waitWhileRunning(() -> page.getDataModel().items.size() == 5 && !page.getDataModel().hasMoreItems());
        int first = list.getHeaderViewsCount();
        // Five items at three to a row make 2 rows (3 + 2). The adapter also counts the header
        // views, hence first + 2.
        assertEquals(first + 2, list.getAdapter().getCount());
        // The second row holds items 4 and 5, so its third cell is left blank: no text and no tag
        // on its image.
        View row = list.getAdapter().getView(first + 1, null, list);
        assertFalse(((TextView) row.findViewById(R.id.textView2)).getText().toString().isEmpty());
        assertEquals("", ((TextView) row.findViewById(R.id.textView3)).getText().toString());
        assertNull(row.findViewById(R.id.imageView3).getTag());
    }

    @Test
    public void aTapOpensTheImageWhoseSheetSavesItToTheGallery() {
        GeneralActivity a = open("8", "105", 0);
        final CloudImageFragment page = page(a, CloudImageFragment.class);
        final ListView list = page.getView().findViewById(R.id.listView1);
        waitFor(() -> page.getDataModel().items.size() == 5);
        // Clicks the first image of the first row after the headers.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.imageView1).performClick();
        Intent intent = nextStarted();
        assertEquals(CloudImagePopupFragment.class.getName(), intent.getStringExtra("fragment"));
        String url = intent.getStringExtra("url");
        // The URL carries the image id, the uid and a token; only its fixed part is checked.
        assertTrue(url.contains("/files/image?id=301&uid=10001&token="));

        // The popup is opened as an activity of its own, from the very intent the click started.
        GeneralActivity popup = show(intent);
        final ImageView image = popup.findViewById(R.id.image);
        // Waits until the image has loaded as a bitmap, since saving needs it.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        saveFromMenu(popup);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertEquals(1, saved.length);
        // The saved file must match, byte for byte, the loader's disk-cache entry for the same
        // URL.
        assertArrayEquals(readAll(ImageLoader.getInstance().getDiskCache().get(url)), readAll(saved[0]));
    }

    /** The calibration tab of the air box, which shows in the factory mode of its scenario. */
    private GeneralActivity calibration(double offset) {
        // Factory mode is set before opening, because only then does the calibration tab exist.
        change((Map<String, Object>) item("scenarios", "id", "7").get("options"), "showmode", "factory");
        Map<String, Object> cal = new HashMap<String, Object>();
        cal.put("offset", offset);
        cal.put("scale", 1.0);
        // Starts from the given offset with scale 1.0.
        change(pm25(), "calibration", cal);
        // In factory mode the tabs are dashboard, chart, calibration and settings, so index 2 is
        // the calibration page.
        return open("7", "104", 2);
    }

    private static Map<String, Object> pm25() {
        return (Map<String, Object>) at(device("AIR-0004"), "cloud_datas", "pm25");
    }

    /** Clicks a button of the tab and waits for its batch to end. */
    private static void run(GeneralActivity a, int button) {
        final CalibrateFragment page = page(a, CalibrateFragment.class);
        a.findViewById(button).performClick();
        // A batch has ended when bindIds is set, the progress dialog is gone and the page reports
        // idle.
        waitFor(() -> page.bindIds != null && page.progressDialog == null && page.idle);
    }

    private static double calibrated(String key) {
        synchronized (backend) {
            // The value goes through Number, so a stored integer reads as well as a double.
            return ((Number) ((Map<String, Object>) pm25().get("calibration")).get(key)).doubleValue();
        }
    }

    /** Samples A (40) and B (100) of the air box, whose reading goes from 38 to 90 between them. */
    private CalibrateFragment sampled(GeneralActivity a) {
        final List<Object> readings = (List<Object>) at(device("AIR-0004"), "readings", "pm25");
        final int n = readings.size();
        // The trim cuts the list back to its length before this test, removing only the readings
        // appended here.
        undo.add(() -> readings.subList(n, readings.size()).clear());
        final CalibrateFragment page = page(a, CalibrateFragment.class);
        ((EditText) a.findViewById(R.id.text_cal_a)).setText("40");
        a.findViewById(R.id.btn_save_a).performClick();
        waitFor(() -> page.valuesA != null);
        // Calibration stays disabled while only sample A exists.
        assertFalse(a.findViewById(R.id.btn_calibrate).isEnabled());
        synchronized (backend) {
            // Appends [now in seconds, 90.0] as the newest reading, so sample B pairs 100 with a
            // reading of 90.
            readings.add(new ArrayList<Object>(Arrays.asList(System.currentTimeMillis() / 1000, 90.0)));
        }
        ((EditText) a.findViewById(R.id.text_cal_b)).setText("100");
        a.findViewById(R.id.btn_save_b).performClick();
        waitFor(() -> page.valuesB != null);
        return page;
    }

    /** The thermometer joins the air scenario and reads PM2.5 too: its bind comes before the air box's. */
    private void secondPm25Device() {
        // The thermometer gets a shallow copy of the air box's pm25 entry, including its
        // calibration, and the very same readings list.
        change((Map<String, Object>) device("TH-0001").get("cloud_datas"), "pm25", new HashMap<String, Object>(pm25()));
        change((Map<String, Object>) device("TH-0001").get("readings"), "pm25", at(device("AIR-0004"), "readings", "pm25"));
        // Moves bind 101 into scenario 7, giving that scenario two pm25 devices.
        change(item("binds", "bind_id", "101"), "scenario_id", "7");
    }

    @Test
    public void aTwoPointCalibration() {
        GeneralActivity a = calibration(0.0);
        sampled(a);
        run(a, R.id.btn_calibrate);
        // readings 38 and 90 now show as 40 and 100
        assertEquals(60.0 / 52, calibrated("scale"), 1e-4);
        // Worked fit: scale = (100 − 40) / (90 − 38) = 60/52 ≈ 1.1538, and offset = 40 − 38 ×
        // scale ≈ −3.846. Check: 38 × 1.1538 − 3.846 ≈ 40 and 90 × 1.1538 − 3.846 ≈ 100.
        assertEquals(40 - 38 * 60.0 / 52, calibrated("offset"), 1e-3);
    }

    @Test
    public void theFitGoesToTheSampledDevicesAfterAResetThatFetchedMore() {
        GeneralActivity a = calibration(0.0);
        CalibrateFragment page = sampled(a);
        secondPm25Device();
        a.findViewById(R.id.btn_reset).performClick();
        waitFor(() -> a.findViewById(R.id.btn_reset).isEnabled());
        // The reset refetched the scenario's binds and now sees both pm25 devices.
        assertEquals(2, page.bindIds.size());
        run(a, R.id.btn_calibrate);
        assertEquals(60.0 / 52, calibrated("scale"), 1e-4);
        // The reset dropped the calibration that the thermometer had copied, and the fit wrote
        // only to the air box, the one device that was sampled.
        assertNull(at(device("TH-0001"), "cloud_datas", "pm25", "calibration"));
    }

    @Test
    public void aSampleBIsRefusedWithoutASampleAOfTheSameDevices() {
        GeneralActivity a = calibration(0.0);
        final CalibrateFragment page = page(a, CalibrateFragment.class);
        ((EditText) a.findViewById(R.id.text_cal_b)).setText("100");
        a.findViewById(R.id.btn_save_b).performClick(); // before sample A
        waitFor(() -> page.bindIds != null);
        // A refused sample leaves valuesB null.
        assertNull(page.valuesB);
        ((EditText) a.findViewById(R.id.text_cal_a)).setText("40");
        a.findViewById(R.id.btn_save_a).performClick();
        waitFor(() -> page.valuesA != null);
        secondPm25Device();
        a.findViewById(R.id.btn_save_b).performClick();
        // Waits for the refetch that found the second device. Sample A covered one device, so B
        // over two is refused.
        waitFor(() -> page.bindIds.size() == 2);
        assertNull(page.valuesB);
    }

    @Test
    public void aResetDropsTheCalibration() {
        GeneralActivity a = calibration(5.0);
        run(a, R.id.btn_reset);
        assertNull(pm25().get("calibration"));
        // The button is enabled again once the batch ends.
        assertTrue(a.findViewById(R.id.btn_reset).isEnabled());
    }

    @Test
    public void aZeroShiftsTheReadingToTheEnteredValue() {
        GeneralActivity a = calibration(0.0);
        ((EditText) a.findViewById(R.id.text_set_zero)).setText("2");
        run(a, R.id.btn_save_zero);
        // With a reading of 38 and an entered 2, offset = 2 − 38 = −36 at scale 1.
        assertEquals(2 - 38, calibrated("offset"), 1e-6);
    }

    @Test
    public void aMoveToTheWeatherScenario() {
        // Puts bind 104 in scenario 7 first, so the move has a known starting place.
        change(item("binds", "bind_id", "104"), "scenario_id", "7");
        GeneralActivity a = calibration(0.0);
        run(a, R.id.btn_move_temp);
        // The move put the bind in scenario 5.
        assertEquals("5", item("binds", "bind_id", "104").get("scenario_id"));
        assertTrue(a.findViewById(R.id.btn_move_temp).isEnabled());
        assertTrue(a.findViewById(R.id.btn_move).isEnabled());
    }

    @Test
    public void aResendThatFailsOffersRetryWhichSendsItAgain() {
        GeneralActivity a = calibration(0.0);
        change(pm25(), "calibration", null); // not calibrated: the stand-in refuses the resend
        final CalibrateFragment page = page(a, CalibrateFragment.class);
        a.findViewById(R.id.btn_resend).performClick();
        waitFor(() -> page.progressDialog != null);
        final View retry = page.progressDialog.findViewById(com.gc.utility.R.id.btn_yes);
        // Retry turns enabled only after the resend has failed.
        waitFor(() -> retry.isEnabled());
        assertTrue(page.progressDialog.isShowing());
        // No device counts as done after the failure.
        assertEquals(0, page.progress);
        assertFalse(a.findViewById(R.id.btn_move).isEnabled()); // no move may start within the batch

        Map<String, Object> cal = new HashMap<String, Object>();
        cal.put("offset", 3.0);
        cal.put("scale", 1.0);
        // With a calibration present, the retry now succeeds.
        change(pm25(), "calibration", cal);
        retry.performClick();
        // Retry is disabled at once, so a second click cannot send it twice.
        assertFalse(retry.isEnabled());
        waitFor(() -> page.progressDialog == null);
        assertEquals(3.0, calibrated("offset"), 1e-6);
        assertTrue(a.findViewById(R.id.btn_resend).isEnabled());
    }

    @Test
    public void aQueryWithNoDataLeavesTheChartEmptyWithItsText() {
        GeneralActivity a = open("5", "101", 0);
        final LineChart chart = a.findViewById(R.id.chart1);
        waitFor(() -> charted(a) == 2);
        assertFalse(chart.getData().isEmpty());
        Map<String, Object> readings = (Map<String, Object>) device("TH-0001").get("readings");
        // Empties TH-0001's temp readings, so the next selector's answer holds no points.
        change(readings, "temp", new ArrayList<Object>());
        ((LinearLayout) a.findViewById(R.id.LL_buttonbar)).getChildAt(1).performClick();
        waitFor(() -> charted(a) == 3);
        assertTrue(chart.getData().isEmpty());
        // The empty chart shows the app's own no-data string.
        assertEquals(a.getString(R.string.chart_no_data), chart.getNoDataText());
    }

    @Test
    public void theThermometersHumidityIsKeptInTheCache() {
        loggedInAsOwner();
        opened.add(startRoot());
        bindsLoaded("5");
        // The cache is built from what bindsLoaded stored for scenario 5.
        Object humidity = new ScenarioBindsCache("5").getScenario().findBind("101").cloudDatas.get("humi");
        assertEquals(48.0, ((DoubleCloudData) humidity).value, 0);
    }

    private static byte[] readAll(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (java.io.IOException e) {
            // Wrapped unchecked, so the tests need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
