/*
 * Shows the audio service's position on the seek bar and time text, and re-posts progressUpdater
 * every 1000 ms while playing.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable9 implements Runnable {
	final Audio83311 activity;

	ProgressUpdateRunnable9(Audio83311 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int i;
		if (activity.audioService != null) {
			// With no seek bar it only refreshes player state and does not reschedule.
			if (activity.seekBar == null) {
				Audio83311.refreshPlayerState();
			} else {
				i = activity.audioService.getPosition();
				// A position of -1 still goes to the seek bar, but the text shows 0:00.
				if (i != -1) {
					activity.seekBar.setProgress(i);
					activity.setTimeText(Audio83311.formatTime(i));
				} else {
					activity.seekBar.setProgress(i);
					activity.setTimeText("0:00");
				}
				if (activity.audioService.isPlaying()) {
					activity.seekBar.postDelayed(activity.progressUpdater, 1000L);
					return;
				}
			}
		}
	}
}
