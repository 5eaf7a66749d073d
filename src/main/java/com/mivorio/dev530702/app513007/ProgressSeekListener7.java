/*
 * Lets the user seek on an Audio83263 screen: user-driven progress changes move playback when the
 * track is seekable and always update the time text.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class ProgressSeekListener7 implements SeekBar.OnSeekBarChangeListener {
    final Audio83263 activity;

    ProgressSeekListener7(Audio83263 audio83263) {
        this.activity = audio83263;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser screens out setProgress calls from the updater, which would otherwise seek the
        // service to its own position.
        if (fromUser && this.activity.audioService != null) {
            if (this.activity.isSeekable()) {
                this.activity.audioService.seekTo(progress);
            }
            // Progress is passed as a position value and formatted into the time label; an
            // unseekable track still shows the dragged time.
            this.activity.setTimeText(Audio83263.access$3000(progress));
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
