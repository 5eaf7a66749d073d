/*
 * Seeks the bound audio service as the user drags the seek bar, and mirrors the dragged position
 * in the time label.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class AltProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    final Audio83303 activity;

    AltProgressSeekListener(Audio83303 activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Calls to setProgress from code arrive with fromUser false, so the periodic progress
        // updates never trigger a seek. The label follows the thumb even when canSeek refuses.
        if (fromUser && this.activity.audioService != null) {
            if (this.activity.canSeek()) {
                this.activity.audioService.seekTo(progress);
            }
            this.activity.setTimeText(Audio83303.access$3000(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
