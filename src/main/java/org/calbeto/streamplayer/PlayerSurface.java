/*
 * Ties the surface's lifecycle to GruntCatPlayer: the view registers itself as its own holder
 * callback and reacts only to size or format changes, which always pass to the native side before
 * the player starts.
 */
package org.calbeto.streamplayer;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The view the player draws into. Once the system reports the surface's size, the native side is
 * told the size and the player starts (or resumes) its render thread.
 */
public class PlayerSurface extends SurfaceView implements SurfaceHolder.Callback {
	private GruntCatPlayer player;

	public PlayerSurface(Context context, GruntCatPlayer player) {
		super(context);
		this.player = player;
		getHolder().addCallback(this);
		setFocusable(true);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		GruntCatPlayer.onNativeResize(width, height, format);
		// Runs after every size or format change, not only the first, so startOrResume is called
		// again each time.
		player.startOrResume();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
