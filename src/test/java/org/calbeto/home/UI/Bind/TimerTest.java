/*
 * Drives the schedule tab of a device page and its add-timer page against the in-process backend,
 * checking both the rows the tab lists and the trigger maps the backend stores. Each test reaches
 * the tab through openSchedule, which sets the shared device and schedule fields that listed,
 * addAndPull and the long-press test then read. addPage builds on openSchedule to open the add
 * page. keepTriggers and restoreTriggers snapshot and put back the backend's trigger list around
 * every test, so timers added or deleted here never reach the next test.
 */
package org.calbeto.home.UI.Bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.gc.libview.TimePicker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.calbeto.home.AppTest;
import org.calbeto.home.R;
import org.calbeto.home.UI.GeneralActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Timers: the schedule tab of the seed's lamp (scenario 6, bind 102) and its add page. */
@SuppressWarnings("unchecked")
public class TimerTest extends AppTest {
    /**
     * Copy of the backend's triggers taken before each test; it is also the baseline count that
     * addAndPull and the refusal test compare against.
     */
    private List<Object> seedTriggers;
    private GeneralActivity device;
    private TriggerListFragment schedule;

    private static List<Object> triggers() {
        // Returns the backend's live list, so changes made through it change the server state
        // itself.
        return (List<Object>) backend.state().get("triggers");
    }

    @Before
    public void keepTriggers() {
        // Copied under the backend's monitor so the copy does not interleave with other code that
        // locks the backend while editing its state.
        synchronized (backend) {
            seedTriggers = new ArrayList<Object>(triggers());
        }
    }

    @After
    public void restoreTriggers() {
        synchronized (backend) {
            // Refills the same list object held in the backend state, restoring the seed content
            // in its order.
            triggers().clear();
            triggers().addAll(seedTriggers);
        }
    }

    /** The lamp's screen as its cell in the scenario's list opens it, on its schedule tab. */
    private void openSchedule() {
        loggedInAsOwner();
        startRoot();
        bindsLoaded("6");
        // Builds and sets up the device page in one step; the pager's second page, index 1, is the
        // schedule tab.
        device = Robolectric.buildActivity(GeneralActivity.class, new Intent(RuntimeEnvironment.getApplication(), GeneralActivity.class)
                .putExtra("fragment", BindMainFragment.class.getName())
                .putExtra("scenario_id", "6").putExtra("bind_id", "102").putExtra("dark", false)).setup().get();
        ((ViewPager) view(device, R.id.rootContent)).setCurrentItem(1);
        // One second of main-looper time lets the pager create the tab's fragment; without it the
        // loop below finds nothing and schedule stays null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Searches the activity's fragments for the tab; if several matched, the last one would be
        // kept.
        for (Fragment f : device.getSupportFragmentManager().getFragments()) {
            if (f instanceof TriggerListFragment) {
                schedule = (TriggerListFragment) f;
            }
        }
        // Waits out the first refresh so the adapter holds the backend's triggers before any test
        // reads it.
        waitFor(() -> !schedule.refresher.isRefreshing());
    }

    /** The rows' texts as the list shows them. */
    private List<String> listed() {
        List<String> out = new ArrayList<String>();
        // Builds each row straight from the adapter with no recycled view, so the texts are read
        // without measuring or laying out the list.
        for (int i = 0; i < schedule.adapter.getCount(); i++) {
            out.addAll(texts(schedule.adapter.getView(i, null, schedule.listView)));
        }
        return out;
    }

    /** The header button of the schedule tab opens the add page. */
    private GeneralActivity addPage() {
        openSchedule();
        ((ViewGroup) view(device, R.id.nav_right_container)).getChildAt(0).performClick();
        // The first view in the header's right container must start a generic page hosting
        // AddTriggerFragment.
        Intent add = nextStarted();
        assertEquals(AddTriggerFragment.class.getName(), add.getStringExtra("fragment"));
        return AppTest.<GeneralActivity>follow(add).get();
    }

    /**
     * The only action any test picks; the weekly test expects it to arrive in the sent params as
     * cloud_id switch.
     */
    private static void chooseAction(GeneralActivity add) {
        ((RadioButton) ((RadioGroup) view(add, R.id.radioGroupAction)).getChildAt(0)).setChecked(true);
    }

    /**
     * Sets one of the page's three pickers by view id: timePicker1 for a weekly timer, timePicker2
     * for a loop, timePicker3 for a fixed time.
     */
    private static void time(GeneralActivity add, int picker, int h, int m, int s) {
        TimePicker p = view(add, picker);
        p.setCurrentHour(h);
        p.setCurrentMinute(m);
        p.setCurrentSecond(s);
    }

    /** Sends the timer, and once the page closed pulls the schedule to refresh it. */
    private void addAndPull(final GeneralActivity add) {
        // A finishing page marks a send the page accepted; the schedule is then reloaded with a
        // pull gesture.
        view(add, R.id.btn_start).performClick();
        waitFor(() -> add.isFinishing());
        ListView list = schedule.listView;
        long t = SystemClock.uptimeMillis();
        // Pull distance of 200 dp in pixels, e.g. 300 px at density 1.5.
        float pull = 200 * list.getResources().getDisplayMetrics().density;
        // Down, move and up share one downTime t and come 50 ms apart, so the list sees one drag
        // straight down from y = 10.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + pull, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10 + pull, 0));
        // Done once exactly one row more than the seed shows, i.e. the reload has listed the new
        // timer.
        waitFor(() -> schedule.adapter.getCount() == seedTriggers.size() + 1);
    }

    /** The texts of the message over the page. */
    private static List<String> message() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog counts; a dismissed one gives an empty list rather than its stale
        // texts.
        return d.isShowing() ? texts(d.getWindow().getDecorView()) : List.of();
    }

    private static Map<String, Object> params(Object trigger) {
        return (Map<String, Object>) ((Map<String, Object>) trigger).get("params");
    }

    @Test
    public void theScheduleListsTheDeviceTimers() {
        openSchedule();
        // The seed holds one timer for this bind; times are shown without zero padding, as 7:0:0.
        assertEquals(List.of("timer 每周1,2,3,4,5 7:0:0"), listed());
    }

    @Test
    public void aWeekTimerIsAddedAndListed() {
        GeneralActivity add = addPage();
        ((ToggleButton) view(add, R.id.tb_day1)).setChecked(true);
        ((ToggleButton) view(add, R.id.tb_day3)).setChecked(true);
        time(add, R.id.timePicker1, 8, 30, 15);
        chooseAction(add);
        addAndPull(add);
        // Days 1 and 3 at 8:30:15 are expected in the row as 1,3 8:30:15.
        assertTrue(listed().contains("timer 每周1,3 8:30:15"));
        // The newest trigger is the last in the backend list, the one this test sent.
        Map<String, Object> sent = (Map<String, Object>) triggers().get(triggers().size() - 1);
        assertEquals("102", sent.get("bind_id"));
        assertEquals("switch", params(sent).get("cloud_id"));
        assertEquals(3, ((Map<String, Object>) params(sent).get("action")).get("data_type"));
    }

    @Test
    public void aLoopTimerIsAddedAndListed() {
        GeneralActivity add = addPage();
        ((ToggleButton) view(add, R.id.tabBtn2)).setChecked(true);
        time(add, R.id.timePicker2, 0, 5, 0);
        chooseAction(add);
        addAndPull(add);
        // The loop picker's 0 h 5 m 0 s is expected as 5 × 60 = 300 seconds.
        assertTrue(listed().contains("timer 每300秒执行一次"));
    }

    @Test
    public void aFixedTimerIsAddedAndListed() {
        GeneralActivity add = addPage();
        ((ToggleButton) view(add, R.id.tabBtn3)).setChecked(true);
        ((DatePicker) view(add, R.id.datePicker3)).updateDate(2030, 0, 15);
        time(add, R.id.timePicker3, 12, 0, 30);
        chooseAction(add);
        addAndPull(add);
        // Expected send time in epoch seconds: the deprecated Date constructor counts years from
        // 1900 and months from 0, giving the picked day at 12:00 local time; the 30 picked seconds
        // and the zone's raw offset in seconds are added, e.g. 28800 more in a zone eight hours
        // east of UTC.
        long at = new Date(130, 0, 15, 12, 0).getTime() / 1000 + 30 + TimeZone.getDefault().getRawOffset() / 1000;
        assertEquals("" + at, params(triggers().get(triggers().size() - 1)).get("at"));
        // The row is expected to show at, turned back into milliseconds, in the default locale's
        // format.
        assertTrue(listed().contains("timer 在" + new Date(at * 1000).toLocaleString() + "执行"));
    }

    @Test
    public void aLongPressDeletesATimerAfterTheConfirm() {
        openSchedule();
        ListView list = schedule.listView;
        // The list must be measured and laid out, here at 480 × 800 px, before it has child views
        // to press.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Children begin with the list's header views, so the first timer row sits at index
        // getHeaderViewsCount().
        list.getChildAt(list.getHeaderViewsCount()).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.gc.utility.R.id.btn_yes).performClick();
        // Both the list and the backend must end empty, since the seed gives this bind only one
        // timer.
        waitFor(() -> schedule.adapter.getCount() == 0);
        assertTrue(triggers().isEmpty());
    }

    @Test
    public void anAddWithNoDayOrNoActionIsRefused() {
        GeneralActivity add = addPage();
        chooseAction(add);
        view(add, R.id.btn_start).performClick();
        // With an action but no day chosen, the first refusal text is expected.
        assertEquals(List.of("请选择定时周期！"), message());

        ((RadioGroup) view(add, R.id.radioGroupAction)).clearCheck();
        ((ToggleButton) view(add, R.id.tb_day2)).setChecked(true);
        view(add, R.id.btn_start).performClick();
        // With a day chosen but the action cleared, the second refusal is expected.
        assertEquals(List.of("请选择动作！"), message());

        // A second of idle time would let any queued send or finish run; neither a closing page
        // nor a new trigger may follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(add.isFinishing());
        assertEquals(seedTriggers.size(), triggers().size());
    }
}
