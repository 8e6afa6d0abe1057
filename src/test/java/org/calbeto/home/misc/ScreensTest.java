package org.calbeto.home.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;
import java.util.Map;

import org.calbeto.home.AppTest;
import org.calbeto.home.Feedback;
import org.calbeto.home.R;
import org.calbeto.home.UI.Bind.CameraPlayerActivity;
import org.calbeto.streamplayer.FullScreenPlayerActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The screens that nothing in this version opens: feedback and the two players. */
public class ScreensTest extends AppTest {

    private static Feedback fill(String contact, String content) {
        Feedback page = Robolectric.buildActivity(Feedback.class).setup().get();
        ((EditText) page.findViewById(R.id.editText1)).setText(contact);
        ((EditText) page.findViewById(R.id.editText2)).setText(content);
        page.findViewById(R.id.btn_go_save).performClick();
        return page;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackIsSent() {
        Feedback page = fill("guest@homeapp.example", "The timer page is hard to find.");
        waitFor(page::isFinishing);
        assertEquals(page.getString(R.string.network_sent), ShadowToast.getTextOfLatestToast());
        synchronized (backend) {
            List<Object> all = (List<Object>) backend.state().get("feedbacks");
            Map<String, Object> last = (Map<String, Object>) all.get(all.size() - 1);
            assertEquals("The timer page is hard to find.", last.get("content"));
            assertEquals("guest@homeapp.example", last.get("contact"));
        }
    }

    @Test
    public void feedbackWithoutContentIsRefused() {
        Feedback page = fill("guest@homeapp.example", "");
        assertEquals(page.getString(R.string.feedback_leak_content), ShadowToast.getTextOfLatestToast());
        assertFalse(page.loadingText.isShown());
        assertFalse(page.isFinishing());
    }

    @Test
    public void thePlayersPlayTheAddressTheyAreGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPlayerActivity.class)
                .putExtra("url", "rtmp://camera.example/live/").putExtra("path", "cam1");
        ActivityController<CameraPlayerActivity> screen = Robolectric.buildActivity(CameraPlayerActivity.class, intent).setup();
        play(screen.get(), "rtmp://camera.example/live/cam1");
        screen.pause();
        assertTrue(screen.get().isFinishing());

        intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenPlayerActivity.class)
                .putExtra("params", "rtmp://camera.example/live/cam2");
        play(Robolectric.buildActivity(FullScreenPlayerActivity.class, intent).setup().get(), "rtmp://camera.example/live/cam2");
    }

    private static void play(Activity screen, String address) {
        SurfaceView surface = surface(screen.getWindow().getDecorView());
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 640, 480);
        waitFor(() -> ShadowLog.getLogsForTag("GruntCatPlayer").stream()
                .anyMatch(l -> l.msg.equals("would play: gruntcatplayer " + address)));
    }

    private static SurfaceView surface(View v) {
        if (v instanceof SurfaceView) {
            return (SurfaceView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SurfaceView found = surface(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
