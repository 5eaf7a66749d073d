/*
 * Seek bar listener for an Audio83264 screen that sends user drags to the audio service and keeps
 * the time label in step; touch start and stop need no handling.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class ProgressSeekAltListener implements SeekBar.OnSeekBarChangeListener {
    final Audio83264 activity;

    ProgressSeekAltListener(Audio83264 audio83264) {
        this.activity = audio83264;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes made in code are ignored, so the periodic progress updates do not send
        // seeks back to the service.
        if (fromUser && this.activity.audioService != null) {
            // The label updates even when the track is not seekable, while the seek itself is
            // skipped in that case.
            if (this.activity.isSeekable()) {
                this.activity.audioService.seekTo(progress);
            }
            this.activity.setTimeText(Audio83264.access$3000(progress));
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
