/*
 * Turns user drags on the seek bar into seeks on the audio service. Progress set by code arrives
 * with fromUser false and is ignored, as is any change made while no service is bound.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarListener13 implements SeekBar.OnSeekBarChangeListener {
    final Audio83286 player;

    SeekBarListener13(final Audio83286 player) {
        this.player = player;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (fromUser && this.player.audioService != null) {
            // The position text is updated even when canSeek is false, so the label follows the
            // thumb although no seek is sent; the touch start and stop callbacks do nothing.
            if (this.player.canSeek()) {
                this.player.audioService.seekTo(progress);
            }
            this.player.setPositionText(Audio83286.access$3000(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
