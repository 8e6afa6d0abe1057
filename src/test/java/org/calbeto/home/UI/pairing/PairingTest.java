/*
 * Runs device pairing end to end with a DeviceStub: stage 0 checks the user's rights, stage 1
 * reads the Wi-Fi network the shadows report and takes a password, and stage 2 runs the
 * smart-config task, finds the device and binds it to scenario 6. smartConfigPort gives each test
 * a fresh UDP port through a system property, and wifi sets the connectivity and Wi-Fi shadows.
 * stopDeviceAndUnbind closes the stub and removes its bind from the backend, so later tests see
 * only the seed binds.
 */
package org.calbeto.home.UI.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.DeviceStub;

import org.calbeto.home.AppDelegate;
import org.calbeto.home.AppTest;
import org.calbeto.home.R;
import org.calbeto.home.UI.GeneralActivity;
import org.calbeto.home.UI.RootActivity;
import org.calbeto.home.UI.scenario.ScenarioFragment;
import org.calbeto.home.model.Locales;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Adding a device: the three pairing pages, the smart-config and the discovery on loopback only. */
@SuppressWarnings("unchecked")
public class PairingTest extends AppTest {
    /**
     * Set only by the full pairing test and null in the others, which the teardown checks.
     */
    private DeviceStub device;

    @Before
    public void smartConfigPort() throws Exception {
        // Binding port 0 lets the system choose a free port; its number goes into the
        // esptouch.port property, and the socket is closed at once so the port is free again for
        // whatever reads the property.
        DatagramSocket free = new DatagramSocket(0);
        System.setProperty("esptouch.port", String.valueOf(free.getLocalPort()));
        free.close();
    }

    @After
    public void stopDeviceAndUnbind() {
        if (device != null) {
            device.close();
        }
        // Removes any bind for the stub's node id even when the test failed midway, so scenario 6
        // lists only its seed devices afterwards.
        synchronized (backend) {
            ((List<Object>) backend.state().get("binds")).removeIf(b -> "PAIR-0006".equals(((Map<?, ?>) b).get("node_id")));
        }
    }

    private static void wifi(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        // Reports the Wi-Fi network as connected or disconnected; the disconnected state keeps
        // stage 1's start button disabled.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Stage 1 is expected to prefill this SSID; the BSSID matches the one the cancel test
        // passes to stage 2.
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("11:22:33:44:55:66");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The device list's add cell opens stage 0 for its scenario. */
    private static GeneralActivity stage0() {
        startRoot();
        // Opens stage 0 for scenario 6 directly, without going through the device list.
        return AppTest.<GeneralActivity>follow(new Intent(RuntimeEnvironment.getApplication(), GeneralActivity.class)
                .putExtra("fragment", PairingStage0Fragment.class.getName()).putExtra("scenario_id", "6")).get();
    }

    private static boolean shown(GeneralActivity page, int id) {
        // True only for VISIBLE; INVISIBLE and GONE both count as hidden.
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static List<String> titles(ScenarioFragment page) {
        List<String> out = new ArrayList<String>();
        for (View row : deviceRows(page)) {
            TextView title = row.findViewById(R.id.titleLabel);
            // Rows without a title label are skipped.
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    private static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        // Pulls 200 dp down, converted to pixels by the display density, as one drag of three
        // events that share downTime t.
        float pull = 200 * list.getResources().getDisplayMetrics().density;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + pull, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10 + pull, 0));
    }

    @Test
    public void fromTheDeviceListThreeStagesPairAndBindANewDevice() throws Exception {
        // Created first with node id, secret and MAC; the node id is what the teardown removes
        // from the binds.
        device = new DeviceStub("PAIR-0006", "SEC-0006", "aa:bb:cc:dd:ee:ff");
        loggedInAsOwner();
        wifi(true);
        final ActivityController<RootActivity> root = startRoot();
        // The home screen is ready once all four seed scenarios have pages; index 1 is the
        // security page, where Lamp is listed.
        waitFor(() -> ((ViewPager) view(root.get(), R.id.rootContent)).getAdapter().getCount() == 4);
        ((ViewPager) view(root.get(), R.id.rootContent)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        final ScenarioFragment security = root.get().getCurrentScenario();
        waitFor(() -> titles(security).contains("Lamp"));
        // Picks the devices list's add entry; root is then stopped, as it would be under the
        // pairing pages.
        assertTrue(pick(root.get(), root.get().getString(R.string.scenario_devices_add)));
        root.pause().stop();

        GeneralActivity stage0 = AppTest.<GeneralActivity>follow(nextStarted()).get();
        view(stage0, R.id.btn_start).performClick();
        Intent toStage1 = nextStarted();
        assertEquals(PairingStage1Fragment.class.getName(), toStage1.getStringExtra("fragment"));
        GeneralActivity stage1 = AppTest.<GeneralActivity>follow(toStage1).get();
        // The SSID comes from the Wi-Fi shadow that wifi(true) set.
        assertEquals("Home", ((EditText) view(stage1, R.id.edit_ssid)).getText().toString());
        ((EditText) view(stage1, R.id.edit_passwd)).setText("secret");
        view(stage1, R.id.btn_start).performClick();

        final GeneralActivity stage2 = AppTest.<GeneralActivity>follow(nextStarted()).get();
        // The button group shows once the smart-config round ends; by then the stub must have
        // joined the network named in stage 1.
        waitFor(() -> shown(stage2, R.id.btn_group1));
        assertEquals("Home", device.joinedSsid());
        // The discovered device appears in stage 2's list under the name New Plug.
        waitFor(() -> texts(view(stage2, R.id.listView1)).contains("New Plug"));
        view(stage2, R.id.btn_done).performClick();
        waitFor(() -> shown(stage2, R.id.btn_finish));
        // Done binds the device; the finish button and the added tip must follow.
        assertEquals(stage2.getString(R.string.pairing_stage2_tips_added), ((TextView) view(stage2, R.id.tips)).getText().toString());
        view(stage2, R.id.btn_finish).performClick();
        assertTrue(stage2.isFinishing());

        // Back on the home screen, a pull reloads the security page, whose list must now include
        // the new bind.
        root.restart().resume();
        pull((ListView) security.getView().findViewById(R.id.listView1));
        waitFor(() -> titles(security).contains("New Plug"));
    }

    @Test
    public void aGuestIsRefusedAtStage0() {
        // Stores a guest session straight in the preferences instead of logging in.
        AppDelegate.getPreferences().edit().putString("userID", "10002").putString("token", "guest-token")
                .putBoolean("isGuest", true).commit();
        view(stage0(), R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No next page starts; the guest error code's text is shown in a dialog instead.
        assertNull(nextStarted());
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertTrue(texts(message.getWindow().getDecorView()).contains(Locales.ErrorCode.kUserPermissionGuestError.toString()));
    }

    @Test
    public void withoutWifiStage1KeepsStartDisabled() {
        loggedInAsOwner();
        wifi(false);
        view(stage0(), R.id.btn_start).performClick();
        GeneralActivity stage1 = AppTest.<GeneralActivity>follow(nextStarted()).get();
        // Without Wi-Fi the start button stays disabled and the no-Wi-Fi tip is shown.
        assertFalse(view(stage1, R.id.btn_start).isEnabled());
        assertEquals(stage1.getString(R.string.pairing_stage1_tips_nowifi), ((TextView) view(stage1, R.id.tips)).getText().toString());
    }

    @Test
    public void cancelStopsARunningPairing() {
        loggedInAsOwner();
        startRoot();
        final GeneralActivity stage2 = AppTest.<GeneralActivity>follow(new Intent(RuntimeEnvironment.getApplication(), GeneralActivity.class)
                .putExtra("fragment", PairingStage2Fragment.class.getName()).putExtra("ssid", "Home")
                .putExtra("bssid", "11:22:33:44:55:66").putExtra("passwd", "secret").putExtra("scenario_id", "6")).get();
        // The pairing fragment sits in the content container; its esptouchTask field is set once
        // the smart-config has started, so cancel is pressed during a running task.
        final PairingStage2Fragment pairing = (PairingStage2Fragment) stage2.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        waitFor(() -> pairing.esptouchTask != null);

        view(stage2, R.id.btn_cancel).performClick();
        // No device answers: without the cancel, the smart-config alone would run for 20 s.
        waitFor(() -> shown(stage2, R.id.btn_group1));
        // A cancelled run ends with the failure tip.
        assertEquals(stage2.getString(R.string.pairing_stage2_tips_failed), ((TextView) view(stage2, R.id.tips)).getText().toString());
    }
}
