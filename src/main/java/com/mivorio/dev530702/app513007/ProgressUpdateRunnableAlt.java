/*
 * Copies the audio service's position into the progress bar and time label. While the service is
 * playing, it reposts the screen's progressRunnable every 1000 ms, so the updates stop on their
 * own once playback stops. Without a bound service it does nothing.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnableAlt implements Runnable {

    final Audio83306 activity;

    @Override
    public final void run() {
        if (activity.audioService != null) {
            if (activity.progressBar != null) {
                int i = activity.audioService.getPosition();
                // A position of -1 still goes to the bar unchanged, but the label shows 0:00
                // instead of a formatted time.
                if (i != -1) {
                    activity.progressBar.setProgress(i);
                    activity.setTimeText(Audio83306.formatTime(i));
                } else {
                    activity.progressBar.setProgress(i);
                    activity.setTimeText("0:00");
                }
                if (activity.audioService.isPlaying()) {
                    activity.progressBar.postDelayed(activity.progressRunnable, 1000L);
                    return;
                }
            } else {
                // Without a progress bar, only the status is refreshed and nothing is rescheduled.
                Audio83306 audio83306 = activity;
                Audio83306.refreshStatus();
                return;
            }
        }
    }

    ProgressUpdateRunnableAlt(Audio83306 audio83306) {
        activity = audio83306;
    }
}
