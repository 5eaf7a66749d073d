/*
 * Seeks the audio service when the user moves the seek bar and updates the time text; changes with
 * fromUser false are ignored, so setProgress calls do not seek.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarHandler implements SeekBar.OnSeekBarChangeListener {
	final Audio83311 activity;

	SeekBarHandler(Audio83311 activity) {
		this.activity = activity;
	}

	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		if (fromUser && activity.audioService != null) {
			if (activity.canSeek()) {
				activity.audioService.seekTo(progress);
			}
			// The time text follows the thumb even when canSeek refuses the seek.
			activity.setTimeText(Audio83311.formatTime(progress));
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
