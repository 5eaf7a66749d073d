/*
 * Forwards user drags on the seek bar to the playback service. Progress changes made from code are
 * ignored, and the touch start and stop callbacks do nothing.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarListener8 implements SeekBar.OnSeekBarChangeListener {

    SeekBarListener8(Audio83275 audio) {
        this.audio = audio;
    }

    final Audio83275 audio;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && (audio.audioService != null)) {
            if (audio.canSeek()) {
                audio.audioService.seekTo(progress);
            }
            // The position text follows the thumb even when canSeek() refuses the seek.
            audio.setPositionText(Audio83275.access$3000(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
