/*
 * Shows the audio service's position on the PlayerActivity2 seek bar and label, and reposts itself
 * every second while playing.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable8 implements Runnable {
	final PlayerActivity2 player;

	ProgressUpdateRunnable8(PlayerActivity2 player) {
		this.player = player;
	}
	
	@Override
	public void run() {			
		if (player.service != null) {
			if (player.seekBar != null) {
				int position = player.service.getPosition();

				// A position of -1 is displayed as 0:00 instead of being formatted.
				if (position != -1) {
					player.seekBar.setProgress(position);
					player.setPositionText(PlayerActivity2.formatTime(position));
				} else {
					player.seekBar.setProgress(position);
					player.setPositionText("0:00");
				}
				
				// When playback is not running no repost is made, and the updates stop until
				// progressRunnable is posted again.
				if (player.service.isPlaying()) {
					player.seekBar.postDelayed(player.progressRunnable, 1000);
				}
			} else {
				// no view to restore state to
				PlayerActivity2.updateState();
			}
		}
	}
}
