/*
 * Updates the seek bar and elapsed time from the service's position. It reposts
 * activity.progressUpdater every 1000 ms only while the service is playing, so the updates stop
 * once playback stops. Without a seek bar it calls updateSeekBar instead; without a service it
 * does nothing.
 */
package com.mivorio.dev530702.app513007;

/**
 * Runnable to continuously update SeekBar based on playback status.
 */
final class ProgressUpdateRunnable20 implements Runnable {
    final Audio83277 activity;

    ProgressUpdateRunnable20(final Audio83277 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.audioService != null) {
            if (activity.seekBar != null) {
                final int pos = activity.audioService.getPosition();
                // A position of -1 is still passed to setProgress, and the label then reads 0:00.
                if (pos != -1) {
                    activity.seekBar.setProgress(pos);
                    activity.setElapsedTime(Audio83277.formatTime(pos));
                } else {
                    activity.seekBar.setProgress(pos);
                    activity.setElapsedTime("0:00");
                }
                if (activity.audioService.isPlaying()) {
                    activity.seekBar.postDelayed(activity.progressUpdater, 1000);
                }
            } else {
                Audio83277.updateSeekBar();
            }
        }
    }
}
