package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

/**
 * Callback for SeekBar changes in the player controls bar.
 * Updates playback position and time display.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final Audio83307 audio;

    SeekBarListener(Audio83307 audio) {
        this.audio = audio;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        // Only user drags act; setProgress calls from code arrive with fromTouch false.
        if (fromTouch && audio.audioService != null) {
            // Seek only when the player allows it
            if (audio.canSeek()) {
                audio.audioService.seekTo(progress);
            }
            // The elapsed time follows the drag even when seeking is not allowed.
            audio.setElapsedTime(Audio83307.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // no-op
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // no-op
    }
}
