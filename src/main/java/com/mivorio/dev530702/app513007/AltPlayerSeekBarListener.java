/*
 * Turns user drags on the seek bar into seeks on the player's audio service and keeps the position
 * label in step with the thumb.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class AltPlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final AltPlayerActivity player;

	AltPlayerSeekBarListener(AltPlayerActivity player) {
		this.player = player;
	}
	
	@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes made from code, such as the periodic progress update, are skipped, so they never
		// seek the service.
		if (fromUser && (player.service != null)) {
			if (player.canSeek()) {
				player.service.seekTo(progress);
			}
			
			// The label follows the thumb even when canSeek refuses the seek.
			player.setPositionText(AltPlayerActivity.formatTime(progress));
		}
	}

	@Override public void onStartTrackingTouch(SeekBar seekBar) {
		// intentionally left blank
	}

	@Override public void onStopTrackingTouch(SeekBar seekBar) {
		// intentionally left blank
	}
}
