/*
 * Each run copies the player's position into the progress bar and time text. It posts
 * owner.progressRunnable again after 1000 ms only while playing, so updates stop when playback
 * stops. A position of -1 shows 0:00, and a missing bar calls initProgressBar instead.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable270 implements Runnable {

	private final Audio83270 owner;

	ProgressUpdateRunnable270(Audio83270 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.playerService != null) {
			if (owner.progressBar != null) {
				int time = owner.playerService.getPosition();
				if (time != -1) {
					owner.progressBar.setProgress(time);
					owner.setTimeText(Audio83270.formatTime(time));
				} else {
					owner.progressBar.setProgress(time);
					owner.setTimeText("0:00");
				}
				if (owner.playerService.isPlaying()) {
					owner.progressBar.postDelayed(owner.progressRunnable, 1000);
				}
			} else {
				Audio83270.initProgressBar();
			}
		}
	}
}
