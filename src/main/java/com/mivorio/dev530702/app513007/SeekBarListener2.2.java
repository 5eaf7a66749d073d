/*
 * Turns user drags of the seek bar into seeks on the activity's player, with progress taken as
 * milliseconds.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
    final Audio83250 activity;

    SeekBarListener2(Audio83250 activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar arg, int progress, boolean fromUser) {
        // Progress changes made by code are ignored; when the source is not seekable the position
        // text still follows the thumb, but the player does not move.
        if (fromUser && activity.player != null) {
            if (activity.isSeekable()) {
                activity.player.seekTo(progress);
            }
            activity.updatePositionText(Audio83250.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar arg) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar arg) {
    }
}
