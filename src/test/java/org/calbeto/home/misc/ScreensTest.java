/*
 * Opens screens directly with Robolectric and checks their behaviour. The feedback form is checked
 * against the feedback list the backend stores. The two player activities are checked through the
 * log line each writes for the address it would play. The tests also cover a ConfirmDialog that
 * must ignore clicks outside it, and the highlight animation of CustomHorizontalListView. fill,
 * play and surface are shared helpers. Test data in the backend is read while holding its lock,
 * because server threads write that state.
 */
package org.calbeto.home.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.gc.libview.ConfirmDialog;
import com.gc.libview.CustomHorizontalListView;

import java.util.Arrays;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The screens and views that nothing in this version opens: feedback, the two players, a dialog option and the horizontal list. */
public class ScreensTest extends AppTest {

    private static Feedback fill(String contact, String content) {
        // setup() takes the page through resume, so its views exist and accept text before the
        // fields are filled.
        Feedback page = Robolectric.buildActivity(Feedback.class).setup().get();
        ((EditText) page.findViewById(R.id.editText1)).setText(contact);
        ((EditText) page.findViewById(R.id.editText2)).setText(content);
        // Tapping save either refuses the form with a toast and keeps the page, or sends it and
        // later finishes the page.
        page.findViewById(R.id.btn_go_save).performClick();
        return page;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackIsSent() {
        Feedback page = fill("guest@homeapp.example", "The timer page is hard to find.");
        // The page finishes only after the send has completed, so finishing is the signal to check
        // the toast and the backend.
        waitFor(page::isFinishing);
        assertEquals(page.getString(R.string.network_sent), ShadowToast.getTextOfLatestToast());
        synchronized (backend) {
            List<Object> all = (List<Object>) backend.state().get("feedbacks");
            // Feedback is appended, and other tests may have sent some before, so only the last
            // entry is checked.
            Map<String, Object> last = (Map<String, Object>) all.get(all.size() - 1);
            assertEquals("The timer page is hard to find.", last.get("content"));
            assertEquals("guest@homeapp.example", last.get("contact"));
        }
    }

    @Test
    public void feedbackWithoutContentIsRefused() {
        Feedback page = fill("guest@homeapp.example", "");
        assertEquals(page.getString(R.string.feedback_leak_content), ShadowToast.getTextOfLatestToast());
        // A refused form must never show the loading text, because nothing is sent.
        assertFalse(page.loadingText.isShown());
        assertFalse(page.isFinishing());
    }

    @Test
    public void thePlayersPlayTheAddressTheyAreGiven() {
        // The camera player must play the "url" extra followed directly by the "path" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPlayerActivity.class)
                .putExtra("url", "rtmp://camera.example/live/").putExtra("path", "cam1");
        ActivityController<CameraPlayerActivity> screen = Robolectric.buildActivity(CameraPlayerActivity.class, intent).setup();
        play(screen.get(), "rtmp://camera.example/live/cam1");
        // Pausing the camera player must finish it, not merely pause it.
        screen.pause();
        assertTrue(screen.get().isFinishing());

        // The full-screen player takes the whole address from its "params" extra.
        intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenPlayerActivity.class)
                .putExtra("params", "rtmp://camera.example/live/cam2");
        play(Robolectric.buildActivity(FullScreenPlayerActivity.class, intent).setup().get(), "rtmp://camera.example/live/cam2");
    }

    @Test
    public void aDialogSetToStayOnTouchesOutsideStays() {
        ConfirmDialog dialog = new ConfirmDialog(Robolectric.buildActivity(Activity.class).setup().get(), "Title", null, "Yes", null, "No", null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Clicks the dialog's view_root. With outside cancelling turned off, the dialog must still
        // be showing afterwards.
        dialog.findViewById(com.gc.utility.R.id.view_root).performClick();
        assertTrue(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theHorizontalListMovesItsHighlightToTheFocusedItem() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CustomHorizontalListView list = new CustomHorizontalListView(screen, null);
        list.scrollListener = scrollX -> { };
        // Laying out before there is an adapter checks that the list can lay itself out while it
        // has no items.
        list.layout(0, 0, 300, 50); // before it has an adapter
        // Each item is a plain View at least 100 pixels wide, so the three items fill the
        // 300-pixel list exactly: 0 to 100, 100 to 200 and 200 to 300.
        ArrayAdapter<String> items = new ArrayAdapter<String>(screen, 0, Arrays.asList("a", "b", "c")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = new View(screen);
                item.setMinimumWidth(100);
                return item;
            }
        };
        // The adapter is set twice in a row, and the checks below must still hold after the second
        // call.
        list.setAdapter(items);
        list.setAdapter(items);
        // The list is measured at exactly 300 by 50 and then laid out again, so the items get
        // their final positions before the focus moves.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 50);
        // Index 1 is the middle item, spanning 100 to 200, whose centre is at 150.
        list.setFocusIndex(1);
        assertEquals(1, list.getFocusIndex());
        // The highlight ends centred, to a pixel or two, on the 100-pixel item at 100.
        View highlight = list.findViewById(com.gc.utility.R.id.btnHighlight);
        Animation move = highlight.getAnimation();
        // The animation gets a zero own size inside a 300 by 50 parent. The first call starts it
        // at time 0, and the call at 1000 ms reads its state one second in, which the assertion
        // takes as its end.
        move.initialize(0, 0, 300, 50);
        Transformation t = new Transformation();
        move.getTransformation(0, t);
        move.getTransformation(1000, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // The X translation of the matrix plus half the highlight's width is the highlight's
        // centre. For example, a 100-pixel highlight moved by 100 is centred at 150, within a
        // tolerance of 2.
        assertEquals(150, m[Matrix.MTRANS_X] + highlight.getWidth() / 2f, 2);
    }

    private static void play(Activity screen, String address) {
        SurfaceView surface = surface(screen.getWindow().getDecorView());
        // The surface reports a 640 by 480 RGBA size, which is what prompts the player to start.
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 640, 480);
        // The condition rescans the GruntCatPlayer log on every poll and ends the wait at the
        // first message naming exactly this address.
        waitFor(() -> ShadowLog.getLogsForTag("GruntCatPlayer").stream()
                .anyMatch(l -> l.msg.equals("would play: gruntcatplayer " + address)));
    }

    /**
     * A depth-first search that returns the first SurfaceView in child order, or null when the
     * tree has none.
     */
    private static SurfaceView surface(View v) {
        if (v instanceof SurfaceView) {
            return (SurfaceView) v;
        }
        // The instanceof test is in the loop condition, so a view that is not a group is searched
        // for no children at all.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SurfaceView found = surface(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
