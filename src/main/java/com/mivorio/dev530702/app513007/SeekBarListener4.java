/*
 * Seeks the playback service when the user drags the seek bar and updates the time label to match;
 * progress changes made by code are ignored.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarListener4 implements SeekBar.OnSeekBarChangeListener {
    final Audio83259 activity;

    SeekBarListener4(Audio83259 audio) {
        activity = audio;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (activity.service != null && fromUser) {
            // The label follows the drag even when the activity is not ready, in which case no
            // seek is sent.
            if (activity.isReady())
                activity.service.seekTo(progress);
            activity.setTimeLabel(Audio83259.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {}
}
