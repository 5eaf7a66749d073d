/*
 * Turns user drags on the seek bar into seeks on the player's audio service, and keeps the
 * elapsed-time label in step with the drag.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {

	final Audio83301 audioPlayer;

	PlaybackSeekListener(Audio83301 player) {
		audioPlayer = player;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress set from code arrives with fromUser false and is ignored, as is any drag made
		// while no service is bound.
		if (fromUser && audioPlayer.audioService != null) {
			if (audioPlayer.canSeek()) {
				audioPlayer.audioService.seekTo(progress);
			}
			// The label follows the drag even when canSeek is false and no seek is made.
			audioPlayer.setElapsedTime(Audio83301.formatTime(progress));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}

}
