/*
 * TimerTask that, each time the timer runs it, logs the player's url followed by its path when
 * there is one.
 */
package org.calbeto.home.UI.Bind;

import android.util.Log;

import java.util.TimerTask;

/**
 * Runs on the camera player's timer while the screen is shown, and reports that the stream it
 * plays is still watched.
 */
public class KeepAliveTask extends TimerTask {
	private CameraPlayerActivity activity;

	public KeepAliveTask(CameraPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.d("Camera", "keep alive: " + activity.url + (activity.path != null ? activity.path : ""));
	}
}
