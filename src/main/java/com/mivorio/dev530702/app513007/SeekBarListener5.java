/*
 * Seeks the playback service when the user drags the seek bar and shows the dragged time.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarListener5 implements SeekBar.OnSeekBarChangeListener {
    final Audio83262 audio;


    SeekBarListener5(final Audio83262 audio) {
        this.audio = audio;
    }

    public final void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
        // b is true only for user changes, so progress set by the updater never seeks back. When
        // canSeek() is false, the time text still follows the thumb.
        if (b && this.audio.audioService != null) {
            if (this.audio.canSeek()) {
                this.audio.audioService.seekTo(n);
            }
            this.audio.setTimeText(Audio83262.access$3000(n));
        }
    }

    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
