/*
 * Lets the user scrub playback with the seek bar. Only user-made changes with a bound audio
 * service are handled. The service seeks only when canSeek allows it, but the time label follows
 * the thumb either way.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class ProgressSeekListenerAlt implements android.widget.SeekBar.OnSeekBarChangeListener {

    final Audio83306 activity;

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        if (flag && activity.audioService != null) {
            if (activity.canSeek()) {
                activity.audioService.seekTo(i);
            }
            activity.setTimeText(Audio83306.formatTime(i));
        }
    }

    /**
     * Touch start and stop need no handling, because seeking happens on each progress change.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }

    ProgressSeekListenerAlt(Audio83306 audio83306) {
        activity = audio83306;
    }
}
