/*
 * Copies the service's playback position into the seek bar and time label, and while playing
 * reposts itself every 1000 ms; once playback stops it is not rescheduled.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateTask implements Runnable {
    final Audio83258 activity;

    ProgressUpdateTask(Audio83258 audio) {
        activity = audio;
    }

    @Override
    public final void run() {
        if (activity.service != null)
            if (activity.seekBar != null) {
                int pos = activity.service.getPosition();
                // A position of -1 is still written to the seek bar, but the label shows 0:00
                // instead of a formatted time.
                if (pos != -1) {
                    activity.seekBar.setProgress(pos);
                    activity.setTimeLabel(Audio83258.formatTime(pos));
                } else {
                    activity.seekBar.setProgress(pos);
                    activity.setTimeLabel("0:00");
                }
                // Reposts activity.progressUpdater rather than this instance, so the loop
                // continues only while that field holds a task like this one.
                if (activity.service.isPlaying())
                    activity.seekBar.postDelayed(activity.progressUpdater, 1000);
            } else {
                // With no seek bar the display refresh is requested instead and nothing is
                // rescheduled.
                Audio83258.refreshDisplay();
            }
    }
}
