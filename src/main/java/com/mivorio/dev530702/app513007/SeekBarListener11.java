package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarListener11 implements SeekBar.OnSeekBarChangeListener {

    final Audio83280 activity;
    
    SeekBarListener11(final Audio83280 activity) {
	this.activity = activity;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
	// Change the elapsed time to reflect seek position
	// Ensure there is a valid service
	if (fromUser && activity.playbackService != null) {
	    // Only seek when the service is ready
	    if (activity.isServiceReady()) {
		activity.playbackService.seekTo(progress);
	    }
	    
	    // The label follows the drag even when the service is not ready and no seek happens.
	    activity.setTimeLabel(Audio83280.formatTime(progress));
	}
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekbar) {
    }
}
