/*
 * Turns user drags on the seek bar into seeks on the audio service. Changes that do not come from
 * the user are ignored, as are changes made with no service present. Touch start and stop do
 * nothing.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {
    final Audio83295 audio;

    SeekChangeListener(Audio83295 audio) {
        this.audio = audio;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && this.audio.audioService != null) {
            // When canSeek is false, the service is not told to seek, but the elapsed label still
            // follows the thumb.
            if (this.audio.canSeek()) {
                this.audio.audioService.seekTo(progress);
            }
            this.audio.setElapsedTime(Audio83295.access$3000(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
