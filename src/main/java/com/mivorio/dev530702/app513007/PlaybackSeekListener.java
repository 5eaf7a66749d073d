/*
 * Forwards seek bar drags by the user to the audio service and keeps PlayerActivity's time label
 * in step with the thumb.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {
    PlaybackSeekListener(PlayerActivity playeractivity) {
        activity = playeractivity;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // flag is fromUser, so progress set by the updater never seeks. The label still follows a
        // drag when playback is inactive.
        if (flag && activity.audioService != null) {
            if (activity.isPlaybackActive())
                activity.audioService.seekTo(i);
            activity.setTimeLabel(PlayerActivity.formatTime(i));
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
    }

    final PlayerActivity activity;
}
