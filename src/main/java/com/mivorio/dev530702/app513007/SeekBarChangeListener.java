/*
 * Seek bar listener that reacts only to user drags while an audio service is present. It seeks
 * when the activity allows seeking and always updates the position text.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

	final Audio83269 activity;

	SeekBarChangeListener(Audio83269 activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(SeekBar seekbar, int pos, boolean fromuser) {
		if (fromuser && activity.audioService != null) {
			// The text updates even when canSeek is false, so the label follows the thumb without
			// moving playback.
			if (activity.canSeek())
				activity.audioService.seekTo(pos);
			activity.setPositionText(Audio83269.formatTime(pos));
		}
	}

	public final void onStartTrackingTouch(SeekBar seekbar) {
	}

	public final void onStopTrackingTouch(SeekBar seekbar) {
	}
}
