/*
 * Copies the playback position into Audio83255's seek bar and elapsed text. While the service is
 * playing it posts activity.progressUpdater again one second later, so the loop ends once playback
 * stops.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable23 implements Runnable {
    final Audio83255 activity;

    ProgressUpdateRunnable23(Audio83255 audio) {
        this.activity = audio;
    }

    @Override
    public final void run() {
        if (activity.audioService == null) {
            return;
        }

        if (activity.seekBar == null) {
            if (Audio83255.VERBOSE) {
            }

            return;
        }

        // Time to ask for the position
        int pos = activity.audioService.getPosition();
        // A position of -1 is passed to the seek bar unchanged, but the elapsed text shows 0:00
        // instead of a formatted time.
        if (pos != -1) {
            activity.seekBar.setProgress(pos);
            activity.setElapsedTime(Audio83255.formatTime(pos));
        }
        else {
            activity.seekBar.setProgress(pos);
            activity.setElapsedTime("0:00");
        }

        // The runnable posted is whatever progressUpdater holds, so the loop continues through
        // that field and not through this instance.
        if (activity.audioService.isPlaying()) {
            // Only loop when it is running
            activity.seekBar.postDelayed(activity.progressUpdater, 1000);
        }
    }
}
