/*
 * A Handler on the main looper, so whatever is posted to it runs on the UI thread, whichever
 * thread posts it.
 */
package org.calbeto.streamplayer;

import android.os.Handler;
import android.os.Looper;

/**
 * The player's handler on the main thread.
 */
public class PlayerHandler extends Handler {
	private GruntCatPlayer player;

	public PlayerHandler(GruntCatPlayer player) {
		super(Looper.getMainLooper());
		this.player = player;
	}
}
