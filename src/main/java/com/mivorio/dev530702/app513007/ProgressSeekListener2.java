/*
 * Seeks the bound audio service while the user drags the seek bar, and shows the dragged position
 * in the time label.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class ProgressSeekListener2 implements SeekBar.OnSeekBarChangeListener {

    final Audio83302 activity;

    ProgressSeekListener2(Audio83302 activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress calls made by code report fromUser false, so the periodic updates never
        // seek. The label follows the thumb even when canSeek refuses.
        if (fromUser && this.activity.audioService != null) {
            if (this.activity.canSeek()) {
                this.activity.audioService.seekTo(progress);
            }
            this.activity.setTimeText(Audio83302.access$3000(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
