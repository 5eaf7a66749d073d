/*
 * Acts only on changes made by the user while a player service is bound. It seeks to the new
 * progress when the activity allows seeking, and shows that progress as time text in either case.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarListener6 implements SeekBar.OnSeekBarChangeListener {
	private final Audio83271 activity;

	SeekBarListener6(Audio83271 activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
										boolean fromUser) {
		if (!fromUser || (activity.playerService == null)) {
			return;
		}
		if (activity.canSeek()) {
			activity.playerService.seekTo(progress);
		}

		activity.setTimeText(Audio83271.formatTime(progress));
	}

	@Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
