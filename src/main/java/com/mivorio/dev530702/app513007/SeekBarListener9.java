/*
 * Seeks the audio service while the user drags the seek bar. Only user-initiated changes with a
 * service present count. seekTo is called only when canSeek allows it, but the elapsed-time label
 * follows the thumb either way. Touch start and stop are ignored.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarListener9 implements SeekBar.OnSeekBarChangeListener {
    final Audio83277 activity;

    SeekBarListener9(final Audio83277 activity) {
        this.activity = activity;
    }

    public final void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
        if (b && activity.audioService != null) {
            if (activity.canSeek()) {
                activity.audioService.seekTo(n);
            }
            activity.setElapsedTime(Audio83277.formatTime(n));
        }
    }

    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
