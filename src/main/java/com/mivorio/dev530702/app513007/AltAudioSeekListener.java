/*
 * Forwards user drags of the seek bar to the Audio83258 activity's player service and updates its
 * time label. Progress changes made by code are ignored, so setting the bar programmatically does
 * not trigger a seek.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class AltAudioSeekListener implements SeekBar.OnSeekBarChangeListener {

	final Audio83258 audio;
	
	AltAudioSeekListener(Audio83258 activity) {
		audio = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
        	if (audio.audioService != null) {
        		// The label is updated even when canSeek() refuses the seek, so the time text
        		// follows the thumb. When no service is bound, nothing is updated at all.
        		if (audio.canSeek()) {
        			audio.audioService.seekTo(progress);
        		}
            	audio.setTimeText(Audio83258.access$3000(progress));
        	}
        }
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
        // Nothing needed here
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
        // Nothing needed here
	}
	
}
