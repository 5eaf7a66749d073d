/*
 * Turns user drags on the seek bar into seeks on the audio service and updates the elapsed time
 * label.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarListener3 implements SeekBar.OnSeekBarChangeListener {
	final Audio83256 player;
	
	SeekBarListener3(final Audio83256 player) {
		this.player = player;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		// Progress set by code, such as the once-a-second updater, is ignored; the label still
		// moves when seeking isn't allowed.
		if (fromUser && player.audioService != null) {
			if (player.canSeek()) {
				player.audioService.seekTo(progress);
			}
			
			player.setElapsedTime(Audio83256.formatTimestamp(progress));
		}
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
	}
}
