/*
 * Walks the app from RootActivity through up to eight screens and keeps a stack of activity
 * controllers whose top is the visible activity. On each pass it runs the main looper until
 * something changes, prints and screenshots the top activity, and then changes the stack. It
 * pushes the activity the app asked to start, or pops the top one if it is finishing. The run
 * stops as soon as a screen neither starts nor finishes anything. settle only peeks at the
 * application's started-activity queue, so the intent it sees is still there for launch to take.
 */
package org.calbeto.home.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.calbeto.home.AppTest;
import org.calbeto.home.UI.RootActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program: the backend stand-in on a loopback port, then RootActivity in Robolectric
 * with the application of the manifest. It follows the activities that the app starts and those
 * that finish, prints the texts that each screen shows and writes its screenshot under target/.
 * Run with: mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launcher extends AppTest {

    @Test
    public void launch() throws Exception {
        // System.getProperty gives null for an unset property, and the concatenation then prints
        // "null".
        System.out.println("backend stand-in on " + System.getProperty("backend.url"));
        // Only the top controller is resumed. The ones below are paused and stopped, and they are
        // resumed again when the activity above them finishes.
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
        // setup() takes the activity through create, start and resume, so the first screen is live
        // before the loop runs.
        stack.push(Robolectric.buildActivity(RootActivity.class).setup());
        // Eight is only an upper bound. For example, a root that starts one activity which then
        // just sits there prints screens 1 and 2 and returns on pass 2.
        for (int screen = 1; screen <= 8; screen++) {
            Activity top = stack.peek().get();
            settle(top);
            show(top, screen);
            // getNextStartedActivity removes the intent from the queue, so each start is followed
            // only once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // The covered activity is paused and stopped but not destroyed, so returnTo can
                // bring it back later.
                stack.peek().pause().stop();
                stack.push(follow(next));
            } else if (top.isFinishing() && stack.size() > 1) {
                stack.pop().pause().stop().destroy();
                returnTo(stack.peek(), top);
            } else {
                return;
            }
        }
    }

    /** Runs the app for up to 3 s, or until it starts or finishes an activity. */
    private static void settle(Activity top) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end && !top.isFinishing()
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives threads off the main looper time to finish their work and post the
            // results that the next idle() will run.
            Thread.sleep(50);
        }
        // One last idle runs whatever the event that ended the wait has posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Activity activity, int screen) throws Exception {
        // For example, a finishing RootActivity with no "fragment" extra prints "== screen 1:
        // RootActivity, finishing".
        System.out.println("== screen " + screen + ": " + activity.getClass().getSimpleName()
                + (activity.getIntent().hasExtra("fragment") ? " (" + activity.getIntent().getStringExtra("fragment") + ")" : "")
                + (activity.isFinishing() ? ", finishing" : ""));
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        // Only the latest dialog is checked. The isShowing test skips it once it has been
        // dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor view must already be laid out.
        // With the mdpi qualifier, 1 dp is 1 pixel, so the window is 360 by 640 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw produce real pixels rather than a blank bitmap.
        root.draw(new Canvas(bitmap));
        // The tests run in the build folder (target/).
        File file = new File(System.getProperty("user.dir"), "screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file.getAbsolutePath());
    }
}
