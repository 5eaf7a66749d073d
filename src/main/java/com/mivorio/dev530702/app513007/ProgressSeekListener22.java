/*
 * When the user drags the Audio83255 seek bar, it seeks the playback service and shows the dragged
 * position as the elapsed time; touch start and stop are ignored.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class ProgressSeekListener22 implements SeekBar.OnSeekBarChangeListener {
    final Audio83255 activity;

    ProgressSeekListener22(Audio83255 audio) {
        activity = audio;
    }

	@Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // If the time line is changed manually, refresh time information
        if (!fromUser || activity.audioService == null) return;

        // When canSeek is false the elapsed text still follows the thumb, even though the playback
        // position does not change.
        if (activity.canSeek()) {
            activity.audioService.seekTo(progress);
        }

        activity.setElapsedTime(Audio83255.formatTime(progress));
		return;
	}
}
