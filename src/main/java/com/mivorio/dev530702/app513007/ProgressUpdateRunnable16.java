/*
 * Updates the seek bar and position text from the audio service and reposts itself after 1000 ms
 * while playback continues. Without a seek bar it only calls refreshState.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable16 implements Runnable {
	final Audio83269 activity;

	ProgressUpdateRunnable16(Audio83269 activity) {
		this.activity = activity;
	}

	public final void run() {
		if (activity.audioService == null) {
			return;
		}
		if (activity.seekBar != null) {
			int i = activity.audioService.getPosition();
			// A position of -1 still goes to the seek bar, but the text shows 0:00 instead of
			// formatting -1.
			if (i != -1) {
				activity.seekBar.setProgress(i);
				activity.setPositionText(Audio83269.formatTime(i));
			} else {
				activity.seekBar.setProgress(i);
				activity.setPositionText("0:00");
			}
			// Once playing stops, the loop ends until progressUpdater is posted again.
			if (activity.audioService.isPlaying())
				activity.seekBar.postDelayed(activity.progressUpdater, 1000L);
		} else {
			Audio83269.refreshState();
		}
	}
}
