/*
 * Keeps one shared overlay dialog over the current activity, used both as a progress indicator and
 * as a timed message. Every entry point first resolves the activity through activityOf, which
 * follows resumed activities through the application's lifecycle callbacks. show builds the dialog
 * on first use or when the activity changes, and hideProgress dismisses it and drops it. All state
 * is static, and the message timer runs on the main looper, so calls are expected on the main
 * thread.
 */
package org.calbeto;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.calbeto.home.AppDelegate;
import org.calbeto.svprogresshud.R;

/**
 * One overlay (the svprogresshud layout) over the current activity: a progress spinner with its
 * text, or a short message that takes the spinner's place and goes away by itself. Callers may
 * pass the application instead of an activity: the overlay then goes over the activity that was
 * resumed last (at first, the root activity).
 */
public class DialogHelper {
    /**
     * The dialog in use; its owner activity tells show whether it can be reused.
     */
    private static Dialog hud = null;
    // Counts what the overlay has shown, so that a message's timer leaves a newer one alone.
    private static int shown = 0;
    /**
     * The activity that overlays go over. It is set on resume and cleared when that activity is
     * destroyed, and it is set directly when an Activity is passed in.
     */
    private static Activity current = null;
    /**
     * The application whose lifecycle callbacks are registered; a different application resets the
     * other fields.
     */
    private static Application tracked = null;

    public static void showProgress(Context context, String text, boolean cancelable) {
        show(context, text, true, cancelable);
    }

    public static void hideProgress(Context context) {
        activityOf(context); // forgets an overlay of an earlier application
        // Dismisses only while the dialog is showing and its activity is alive; hud is dropped
        // either way, so the next show builds a new dialog.
        if (hud != null) {
            if (hud.isShowing() && !hud.getOwnerActivity().isDestroyed()) {
                hud.dismiss();
            }
            hud = null;
        }
    }

    /**
     * Shows text in place of the spinner for the given seconds.
     */
    public static void showMessage(final Context context, String text, float seconds) {
        // Reuses the overlay with the spinner hidden and cancelable set to true. show returns null
        // when there is no live activity, and then no timer is set.
        final Dialog message = show(context, text, false, true);
        if (message != null) {
            // If this show makes shown 5 and another show runs before the timer fires, shown
            // becomes 6, so the timer sees 5 != 6 and leaves the newer text up.
            final int id = shown;
            // The delay is truncated to whole milliseconds: 1.5 seconds gives 1500.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // hud == message also skips the hide when the overlay has since been dismissed
                    // or rebuilt for another activity.
                    if (hud == message && shown == id) {
                        hideProgress(context);
                    }
                }
            }, (long) (seconds * 1000));
        }
    }

    private static Dialog show(Context context, String text, boolean spinner, boolean cancelable) {
        Activity activity = activityOf(context);
        // Shows nothing over a missing or finishing activity and returns null to the caller.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // A dialog built for another activity is not reused: it is dismissed and a new one is
        // built for this activity.
        if (hud == null || hud.getOwnerActivity() != activity) {
            hideProgress(context);
            hud = new Dialog(activity);
            hud.requestWindowFeature(Window.FEATURE_NO_TITLE);
            hud.setContentView(R.layout.svprogresshud);
            // A transparent window background, so only the layout's own content shows.
            hud.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Recorded so that later calls can tell which activity the dialog belongs to.
            hud.setOwnerActivity(activity);
        }
        hud.findViewById(R.id.progressBar1).setVisibility(spinner ? View.VISIBLE : View.GONE);
        ((TextView) hud.findViewById(R.id.waitloadingtextview)).setText(text);
        hud.setCancelable(cancelable);
        hud.show();
        // Counts every show, whether the dialog was reused or new, so a pending message timer
        // notices the change.
        shown++;
        return hud;
    }

    private static Activity activityOf(Context context) {
        Context app = context.getApplicationContext();
        // Registers callbacks once per application. The overlay and activity of an earlier
        // application are forgotten without being dismissed.
        if (app != tracked && app instanceof Application) {
            // The overlay and the current activity belong to one application.
            tracked = (Application) app;
            current = null;
            hud = null;
            tracked.registerActivityLifecycleCallbacks(
                    new Application.ActivityLifecycleCallbacks() {
                        public void onActivityCreated(Activity a, Bundle state) {
                        }

                        public void onActivityStarted(Activity a) {
                        }

                        public void onActivityResumed(Activity a) {
                            current = a;
                        }

                        public void onActivityPaused(Activity a) {
                        }

                        public void onActivityStopped(Activity a) {
                        }

                        public void onActivitySaveInstanceState(Activity a, Bundle state) {
                        }

                        public void onActivityDestroyed(Activity a) {
                            if (current == a) {
                                current = null;
                            }
                        }
                    });
        }
        // An Activity passed in takes precedence over the tracked one, whether or not it has been
        // resumed.
        if (context instanceof Activity) {
            current = (Activity) context;
        } else if (current == null && app instanceof AppDelegate) {
            // Until an activity is resumed after the first call, the root activity stands for it.
            current = ((AppDelegate) app).getRootActivity();
        }
        return current;
    }
}
