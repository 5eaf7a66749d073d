/*
 * Moves the seek bar and elapsed time to the service's position, then reposts itself one second
 * later while playback continues, so the updates stop once playback does.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable12 implements Runnable {
	final Audio83256 player;
	
	ProgressUpdateRunnable12(final Audio83256 player) {
		this.player = player;
	}
	
	@Override
	public final void run() {
		if (player.audioService != null) {
			if (player.seekBar != null) {
				final int pos = player.audioService.getPosition();
				
				// A position of -1 is still passed to the seek bar, but the time label shows 0:00.
				if (pos != -1) {
					player.seekBar.setProgress(pos);
					player.setElapsedTime(Audio83256.formatTimestamp(pos));
				} else {
					player.seekBar.setProgress(pos);
					player.setElapsedTime("0:00");
				}
				
				// Keep updating once a second while playing
				if (player.audioService.isPlaying()) {
					player.seekBar.postDelayed(player.progressUpdater, 1000L);
				}
			} else {
				Audio83256.checkServiceConnection();
			}
		}
	}
}
