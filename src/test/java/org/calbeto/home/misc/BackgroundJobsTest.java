/*
 * Tests the app's work outside its screens: the update offer and download, the remote config, the
 * online content and two broadcast receivers. Each test begins from a phone with free storage and
 * the owner logged in. A test then either starts RootActivity and polls until the result shows up
 * (a dialog, a preference, a file or a notification), or sends a broadcast and runs the main
 * looper once. Tests that change the backend's live state make their edits while holding the
 * backend's lock and restore them in finally, because later tests share that state.
 */
package org.calbeto.home.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.gc.app.AppDelegateBase;
import com.gc.libview.ConfirmDialog;
import com.gc.utility.FileUtil;
import com.gc.utility.LocalStorage;
import com.gc.utility.NotificationCenter;
import com.gc.utility.update.UpdateService;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Observer;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.calbeto.home.AppTest;
import org.calbeto.home.R;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** What runs beside the screens: the update check, the remote config, the online content and the receivers. */
public class BackgroundJobsTest extends AppTest {
    /**
     * The application under test, set again before every test.
     */
    private Application app;

    /** A phone with room on its storage, and a user logged in. */
    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        // Registers 1000 blocks with all 1000 free and available on external storage, so any
        // free-space check passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        loggedInAsOwner();
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        startRoot();
        // A one-element array lets the lambda store its find. The scan keeps the last
        // ConfirmDialog that is showing among all dialogs shown so far, because the latest dialog
        // may be the home overlay rather than the offer.
        Dialog[] shown = new Dialog[1]; // the home screen may show its own overlay after the offer
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ConfirmDialog && d.isShowing()) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        });
        Dialog offer = shown[0];
        assertTrue(texts(offer.getWindow().getDecorView()).contains("新版本"));
        // Accepting the offer must start a service, which the next line takes from the
        // application's started-service queue.
        offer.findViewById(R.id.btn_yes).performClick();

        Intent download = shadowOf(app).getNextStartedService();
        assertTrue(download.getStringExtra("url").endsWith("/files/upgrade/home-dev.apk"));
        // Robolectric does not run a started service by itself, so it is built from the captured
        // intent and given one start command with startId 1.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // The loop keeps polling until a VIEW intent appears; any other started activity does not
        // end the wait.
        waitFor(() -> {
            Intent i = nextStarted();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
                install[0] = i;
            }
            return install[0] != null;
        });
        File apk = new File(install[0].getData().getPath());
        assertEquals(new File(LocalStorage.getLocalProductPath()), apk.getParentFile());
        // APK files are zip archives, and every zip local entry begins with the bytes "PK".
        assertArrayEquals("PK".getBytes(), Arrays.copyOf(Files.readAllBytes(apk.toPath()), 2));
    }

    /** The system restarts the download service, killed mid-download, with no intent. */
    @Test
    public void theUpdateServiceRestartedWithoutItsIntentStops() {
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        // A null intent is how Android restarts a sticky service after killing it. With nothing to
        // download, the service must stop itself.
        service.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** A config without "recommends" is stored all the same. */
    @Test
    @SuppressWarnings("unchecked")
    public void theConfigIsReadAndStored() {
        // This is the backend's live map, not a copy, so the edits below change what the app is
        // served.
        Map<String, Object> config = (Map<String, Object>) backend.state().get("config");
        Object recommends;
        // The server handles each request while holding the backend's lock, so edits made under
        // the same lock cannot interleave with a response.
        synchronized (backend) {
            recommends = config.remove("recommends");
            config.put("inviteFriendPrice", 80);
        }
        try {
            startRoot();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
            // The preference defaults to 0, so the wait ends only when the 80 sent by the backend
            // has been stored.
            waitFor(() -> prefs.getInt("inviteFriendPrice", 0) == 80);
        } finally {
            // The restore runs even when the wait fails, so later tests get the config back with
            // its recommends and a price of 50.
            synchronized (backend) {
                config.put("recommends", recommends);
                config.put("inviteFriendPrice", 50);
            }
        }
    }

    @Test
    public void theOnlineContentIsFetchedAndAnnounced() {
        boolean[] updated = new boolean[1];
        // Uses java.util.Observer. The one-element array lets the lambda record that the
        // notification arrived.
        Observer observer = (o, data) -> updated[0] = true;
        NotificationCenter.getInstance().addObserver("NC_ONLINE_DATA_UPDATED", observer);
        startRoot();
        waitFor(() -> updated[0]);
        // The downloaded online content must have been written to the local online path, not only
        // announced.
        assertTrue(FileUtil.readFileString(LocalStorage.getOnlinePath()).contains("下拉可刷新记录"));
        NotificationCenter.getInstance().removeObserver("NC_ONLINE_DATA_UPDATED", observer);
    }

    @Test
    public void theScoreBroadcastIsShown() {
        // The action is the package name plus ".action.add_score.success". setPackage limits
        // delivery to the app's own receivers.
        app.sendBroadcast(new Intent(app.getPackageName() + ".action.add_score.success").setPackage(app.getPackageName())
                .putExtra("name", "麦豆").putExtra("number", "10").putExtra("app_name", "点乐"));
        // The receiver runs on the main looper, so it has run only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        // The toast joins app_name, "成功激活,赠送", number and name, in that order.
        assertEquals("点乐成功激活,赠送10麦豆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatsRefreshRegistersTheAppAgain() throws Exception {
        // Reads and writes WXAPIFactory's private static registeredAppId field by reflection.
        Field registered = WXAPIFactory.class.getDeclaredField("registeredAppId");
        registered.setAccessible(true);
        // Clearing the field proves that the refresh broadcast, and not the earlier start, set it
        // again.
        registered.set(null, null); // the start registered it already
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppDelegateBase.getInstance().utility.weChatAppId, registered.get(null));
    }
}
