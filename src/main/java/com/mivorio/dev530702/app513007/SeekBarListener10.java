/*
 * Seeks the audio service and updates the time text when the user drags the seek bar. Changes made
 * in code, such as setProgress calls, are ignored. Seeking needs isSeekAllowed, but the text is
 * updated even when it is refused.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarListener10 implements SeekBar.OnSeekBarChangeListener {
    final PlayerActivity2 activity;

    SeekBarListener10(PlayerActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && this.activity.audioService != null) {
            if (this.activity.isSeekAllowed()) {
                this.activity.audioService.seekTo(progress);
            }
            this.activity.setTimeText(PlayerActivity2.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
