/*
 * Base class for Robolectric tests that drive the app against a BackendServer running in the test
 * JVM. The server starts once and its address is published as the backend.url system property.
 * Before each test, the app's static singletons, DialogHelper's hud and Volley's queue are
 * cleared, so nothing built in the previous test's application leaks in. Tests then combine the
 * helpers: start or follow activities, run the main looper with waitFor until Volley's threads and
 * the server have answered, and read views back through texts, pick and deviceRows.
 */
package org.calbeto.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.gc.utility.NotificationCenter;
import com.gc.utility.PreferenceStore;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.calbeto.DialogHelper;
import org.calbeto.home.UI.RootActivity;
import org.calbeto.home.UI.pairing.PairingStage2Fragment;
import org.calbeto.home.UI.scenario.ScenarioFragment;
import org.calbeto.home.request.ApiRequest;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.timeline.ScenarioBindsCache;
import org.calbeto.home.utility.PrefsStore;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Runs the app as its manifest makes it (AppDelegate, RootActivity, GeneralActivity) against the
 * backend stand-in, which starts once on a free loopback port before the application is created.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static and set only once, so every test class in the JVM shares one server and its state;
     * changes one test makes to the users are still there for the next.
     */
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
            // Set before any test builds its application, so code that reads this property at
            // startup already finds the server's port.
            System.setProperty("backend.url", "http://127.0.0.1:" + backend.port());
        }
        // Pairing's discovery reaches only 127.0.0.1: its cache of broadcast addresses is filled for good.
        Field cache = PairingStage2Fragment.class.getDeclaredField("cachedBroadcastAddresses");
        // These are private static fields, so they are opened by reflection and set with a null
        // target.
        cache.setAccessible(true);
        cache.set(null, new ArrayList<String>(Arrays.asList("127.0.0.1")));
        // Done outside the null check, so it is redone for each test class even when the server is
        // already running.
        Field scanned = PairingStage2Fragment.class.getDeclaredField("lastScanTime");
        scanned.setAccessible(true);
        scanned.set(null, Long.MAX_VALUE);
    }

    /** The app's singletons outlive Robolectric's application of each test: start them anew. */
    @Before
    public void resetSingletons() throws Exception {
        // The caches live on the external storage, which Robolectric reports as removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each of these classes keeps its singleton in a private static field named instance;
        // nulling it drops the object tied to the previous test's application.
        for (Class<?> c : new Class<?>[] {UserSession.class, PreferenceStore.class, PrefsStore.class, NotificationCenter.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // DialogHelper's static hud is dropped for the same reason.
        Field hud = DialogHelper.class.getDeclaredField("hud");
        hud.setAccessible(true);
        hud.set(null, null);
        Field f = ApiRequest.class.getDeclaredField("queue");
        f.setAccessible(true);
        // A queue exists only once an earlier test has sent a request; without one there is
        // nothing to cancel or stop.
        if (f.get(null) != null) {
            ((RequestQueue) f.get(null)).cancelAll(request -> true); // no answer of the last test reaches this one
            ((RequestQueue) f.get(null)).stop();
            // Leaves ApiRequest without a queue, as at a fresh start of the app.
            f.set(null, null);
        }
    }

    /** Runs the main looper until done holds, while Volley's threads talk to the backend (10 s at most). */
    public static void waitFor(BooleanSupplier done) {
        // The deadline uses wall-clock time, because the awaited work runs on real threads that
        // Robolectric's paused looper clock doesn't drive.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass first runs what the main looper has queued, such as Volley delivering an
            // answer, then tests the condition, so a condition met after one idle returns without
            // sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep gives the network threads and the server real time to progress
                // between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * A scenario's devices loaded, as its list has them before a tap opens one, and the app's
     * background work ended: every request answered and every cache file written, so that no
     * page reads a file while another writes it.
     */
    public static void bindsLoaded(String scenarioId) {
        // An array, because the lambda can't assign a local; it records that the load called back.
        final boolean[] loaded = {false};
        new ScenarioBindsCache(scenarioId).load(() -> loaded[0] = true);
        waitFor(() -> {
            // A fresh counter on every poll, since each pass recounts the queue from zero.
            final int[] pending = {0};
            try {
                Field f = ApiRequest.class.getDeclaredField("queue");
                f.setAccessible(true);
                ((RequestQueue) f.get(null)).cancelAll(request -> { pending[0]++; return false; }); // counts, cancels none
                // The app's AsyncTasks run one after another: the serial executor holds one until the last has ended.
                Field active = AsyncTask.SERIAL_EXECUTOR.getClass().getDeclaredField("mActive");
                active.setAccessible(true);
                // Read under the executor's own lock so that mActive is seen consistently with the
                // executor's updates; all three conditions must hold on the same pass.
                synchronized (AsyncTask.SERIAL_EXECUTOR) {
                    return loaded[0] && pending[0] == 0 && active.get(AsyncTask.SERIAL_EXECUTOR) == null;
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Lets the screen of an activity draw its frames for 1 s, as a display does (animations advance). */
    public static void frames(Activity a) {
        // A 1×1 bitmap suffices: the draw pass is what lets animations advance, and nothing needs
        // to be seen.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // 60 steps of 16 ms give 960 ms of looper time with one draw each, about one second at 60
        // frames per second.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            a.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
    }

    /** A session as the app keeps it after a login (the seed's owner), restored at start. */
    public static void loggedInAsOwner() {
        // commit writes synchronously, so the session is stored before the activity starts; 10001
        // is the uid the tests look up as the owner on the server.
        AppDelegate.getPreferences().edit().putString("userID", "10001").putString("token", "owner-token").commit();
    }

    /** Not the first launch: the login page does not log in as guest by itself. */
    public static void notFirstLaunch() {
        // Goes through PreferenceStore, unlike the session, which loggedInAsOwner writes to
        // AppDelegate's preferences.
        PreferenceStore.getInstance().putString("hasOpened", "true");
    }

    public static ActivityController<RootActivity> startRoot() {
        // setup runs create, start, postCreate, resume and visible, so the returned activity is on
        // screen.
        return Robolectric.buildActivity(RootActivity.class).setup();
    }

    public static Intent nextStarted() {
        // Each call consumes the oldest started intent not yet read, so a second call gives the
        // next one, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds and shows the activity of an intent that the app started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> follow(Intent intent) {
        try {
            // Needs an intent with an explicit component; the activity named there is built with
            // that intent, so it sees its extras.
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The activity that child's started intent came from gets its result and comes back to the front. */
    public static void returnTo(ActivityController<? extends Activity> parent, Activity child) {
        // receiveResult finds the request through the child's own intent and delivers the child's
        // result code and data; restart and resume then replay coming back to the front.
        shadowOf(parent.get()).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        parent.restart().resume();
    }

    public static <T extends View> T view(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The texts that a view tree shows (an empty field shows its hint). */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        // A hidden or gone view adds nothing, and neither does any view below it, even a visible
        // one.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty EditText with a hint reports the hint in brackets, so a hint of Password
            // gives "[Password]" and can't be mistaken for typed text.
            if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
                t = "[" + ((EditText) v).getHint() + "]";
            }
            if (t.length() > 0) {
                out.add(t.toString());
            }
        }
        // Depth-first: a view's own text comes before those of its children, in child order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Opens the home screen's action sheet by its more button, which must be shown, and picks the
     * item of that title; false, with the sheet closed again, when it has no such item.
     */
    public static boolean pick(RootActivity root, String title) {
        View more = view(root, R.id.btnMore);
        // Fails the test instead of returning false when the button is hidden.
        assertTrue(more.isShown());
        more.performClick();
        // Assumes the click shows the sheet at once, since the latest dialog is read right away.
        Dialog sheet = ShadowDialog.getLatestDialog();
        AdapterView<?> items = sheet.findViewById(com.gc.utility.R.id.content_list);
        for (int i = 0; i < items.getCount(); i++) {
            // Each row is built afresh by the adapter and searched among all its texts for the
            // title.
            if (texts(items.getAdapter().getView(i, null, items)).contains(title)) {
                // Clicked by position with no view; the sheet's listener receives i both as
                // position and as id.
                items.performItemClick(null, i, i);
                // Idle so that what the item starts, such as a dialog or an activity, has happened
                // before the caller checks.
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        // Closed so that a later pick, or a check of the latest showing dialog, doesn't find this
        // sheet.
        sheet.dismiss();
        return false;
    }

    /** The device rows of a scenario page, as its list builds them. */
    public static List<View> deviceRows(ScenarioFragment page) {
        ListView list = page.getView().findViewById(R.id.listView1);
        // The list has header views, so its adapter is a HeaderViewListAdapter; the wrapped
        // adapter counts only the devices, not the headers.
        ListAdapter devices = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < devices.getCount(); i++) {
            // New views from getView with no recycled view, not the rows on screen.
            rows.add(devices.getView(i, null, list));
        }
        return rows;
    }
}
