/*
 * Runs the native player's steps in a fixed order on whatever thread executes it: init, prepare
 * with a command line, then main.
 */
package org.calbeto.streamplayer;

/**
 * The render thread's work: the native player is set up, given the command line of the stream
 * (the player's url followed by its path) and run until it ends.
 */
public class PlayerThread implements Runnable {
	private GruntCatPlayer player;

	public PlayerThread(GruntCatPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		// A null url or path counts as empty: url "a" with path "/b" gives "gruntcatplayer a/b",
		// and a null path gives "gruntcatplayer a".
		String input = (player.url != null ? player.url : "") + (player.path != null ? player.path : "");
		player.nativePlayerInit();
		player.nativePlayerPrepare("gruntcatplayer " + input);
		player.nativePlayerMain();
	}
}
