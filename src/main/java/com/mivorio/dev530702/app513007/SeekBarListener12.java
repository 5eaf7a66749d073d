/*
 * Turns user drags on a SeekBar into seeks on the Audio83283 player service; the start and stop of
 * touch tracking are left unhandled.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

// Inner listener for seekbar changes
final class SeekBarListener12 implements SeekBar.OnSeekBarChangeListener {
    final Audio83283 activity;
    
    SeekBarListener12(Audio83283 audio) {
        this.activity = audio;
    }
    
    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only user changes with a bound service act; the time label follows the thumb even when
        // canSeek refuses the seek.
        if (fromUser && this.activity.service != null) {
            if (this.activity.canSeek()) {
                this.activity.service.seekTo(progress);
            }
            this.activity.setTimeText(Audio83283.formatTime(progress));
        }
    }
    
    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }
    
    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }
}
