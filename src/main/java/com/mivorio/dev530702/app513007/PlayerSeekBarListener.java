/*
 * Forwards user drags on the PlayerActivity2 seek bar to the audio service as seeks and updates
 * the position label.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PlayerActivity2 player;

	PlayerSeekBarListener(PlayerActivity2 player) {
		this.player = player;
	}
	
	@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress set from code is ignored, so the periodic progress update never causes a seek.
		if (fromUser && (player.service != null)) {
			if (player.canSeek()) {
				player.service.seekTo(progress);
			}
			
			// The label tracks the thumb even when canSeek blocks the seek.
			player.setPositionText(PlayerActivity2.formatTime(progress));
		}
	}

	@Override public void onStartTrackingTouch(SeekBar seekBar) {
		// intentionally left blank
	}

	@Override public void onStopTrackingTouch(SeekBar seekBar) {
		// intentionally left blank
	}
}
