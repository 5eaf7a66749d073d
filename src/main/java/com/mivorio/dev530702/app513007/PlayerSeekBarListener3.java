/*
 * Reacts only to user drags while a service reference exists: it seeks when isServiceReady is true
 * and always sets the time label from the new progress, so the label follows the thumb even before
 * the service is ready.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class PlayerSeekBarListener3 implements android.widget.SeekBar.OnSeekBarChangeListener {
    final Audio83281 activity;
    PlayerSeekBarListener3(Audio83281 audio83281) {
        activity = audio83281;
    }
    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean fromUser) {
        if (fromUser && activity.audioService != null) {
            if (activity.isServiceReady()) {
                activity.audioService.seekTo(i);
            }
            activity.setTimeText(Audio83281.formatTime(i));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
