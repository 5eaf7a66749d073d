package com.mivorio.dev530702.app513007;

final class ProgressUpdater implements Runnable {

	final Audio83291 audioPlayer;

	ProgressUpdater(Audio83291 player) {
		audioPlayer = player;
	}

	@Override
	public final void run() {
		if (audioPlayer.audioService != null) {
			// Update progress bar
			if (audioPlayer.seekBar != null) {
				final int position = audioPlayer.audioService.getPosition();
				// For -1, the elapsed time reads 0:00 instead of a formatted position.
				if (position != -1) {
					audioPlayer.seekBar.setProgress(position);
					audioPlayer.setCurrentTime(FormatUtils.formatDuration(position));
				} else {
					audioPlayer.seekBar.setProgress(position);
					audioPlayer.setCurrentTime("0:00");
				}
				if (audioPlayer.audioService.isPlaying()) {
					// Reposts itself every second only while playing; once playback stops, the
					// loop ends.
					audioPlayer.seekBar.postDelayed(audioPlayer.progressRunnable, 1000);
				}
			}
		}
	}

}
