/*
 * Forwards the user's seek bar drags to the audio service for PlayerActivity2 and updates the time
 * label to match.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class PlaybackSeekListener2 implements SeekBar.OnSeekBarChangeListener {
    PlaybackSeekListener2(PlayerActivity2 playeractivity2) {
        activity = playeractivity2;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // fromUser guards against seeking on programmatic progress updates. Seeking happens only
        // while playback is active, but the label always updates.
        if (flag && activity.audioService != null) {
            if (activity.isPlaybackActive())
                activity.audioService.seekTo(i);
            activity.setTimeLabel(PlayerActivity2.formatTime(i));
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
    }

    final PlayerActivity2 activity;
}
