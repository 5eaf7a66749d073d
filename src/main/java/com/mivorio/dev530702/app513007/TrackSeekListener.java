/*
 * Turns user drags of the seek bar into seeks on the Audio83291 playback service and updates the
 * current-time label with the formatted duration.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class TrackSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Audio83291 audio;

    TrackSeekListener(Audio83291 audio) {
        this.audio = audio;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code comes with fromUser false and is ignored, so bar updates do not
        // cause seeks.
        if (fromUser && audio.audioService != null) {
            // Outside the service's list the label still moves with the thumb, but no seek is
            // sent.
            if (audio.isServicePlayingList()) {
                audio.audioService.seekTo(progress);
            }
            audio.setCurrentTime(FormatUtils.formatDuration(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
