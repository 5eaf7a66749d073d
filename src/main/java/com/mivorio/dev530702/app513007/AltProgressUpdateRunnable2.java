/*
 * Copies the audio service's playback position into the seek bar and position label. It reposts
 * itself every second while playback continues.
 */
package com.mivorio.dev530702.app513007;

final class AltProgressUpdateRunnable2 implements Runnable {
	final AltPlayerActivity player;

	AltProgressUpdateRunnable2(AltPlayerActivity player) {
		this.player = player;
	}
	
	@Override
	public void run() {			
		if (player.service != null) {
			if (player.seekBar != null) {
				int position = player.service.getPosition();

				// A position of -1 is shown as 0:00 instead of being formatted.
				if (position != -1) {
					player.seekBar.setProgress(position);
					player.setPositionText(AltPlayerActivity.formatTime(position));
				} else {
					player.seekBar.setProgress(position);
					player.setPositionText("0:00");
				}
				
				// When playback is not running the loop stops until progressRunnable is posted
				// again.
				if (player.service.isPlaying()) {
					player.seekBar.postDelayed(player.progressRunnable, 1000);
				}
			} else {
				// no view to restore state to
				AltPlayerActivity.updateState();
			}
		}
	}
}
