/*
 * Copies the audio service's position into the seek bar and the current-time label, then posts
 * itself again one second later while the service is playing.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdater implements Runnable {

	final Audio83291 activity;

	ProgressUpdater(Audio83291 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.audioService != null) {
			// Update progress bar
			if (activity.seekBar != null) {
				final int position = activity.audioService.getPosition();
				// A position of -1 still goes to the bar, but the label shows 0:00 instead of a
				// formatted time.
				if (position != -1) {
					activity.seekBar.setProgress(position);
					activity.setCurrentTime(FormatUtils.formatDuration(position));
				} else {
					activity.seekBar.setProgress(position);
					activity.setCurrentTime("0:00");
				}
				// Once playback stops, no further repost is made and the updates end.
				if (activity.audioService.isPlaying()) {
					activity.seekBar.postDelayed(activity.progressRunnable, 1000);
				}
			}
		}
	}

}
