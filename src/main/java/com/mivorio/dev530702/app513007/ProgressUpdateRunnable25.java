/*
 * Copies the audio service's position into the seek bar and time label and reschedules through the
 * activity's progressUpdater field; with no seek bar it calls refreshUi instead, and with no
 * service it does nothing.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable25 implements Runnable {
    final Audio83281 activity;
    ProgressUpdateRunnable25(Audio83281 audio83281) {
        activity = audio83281;
    }
    @Override
    public final void run() {
        if (activity.audioService != null) {
            if (activity.seekBar != null) {
                int i = activity.audioService.getPosition();
                // A position of -1 still goes to the bar as is, but the label shows 0:00 rather
                // than a formatted -1.
                if (i != -1) {
                    activity.seekBar.setProgress(i);
                    activity.setTimeText(Audio83281.formatTime(i));
                } else {
                    activity.seekBar.setProgress(i);
                    activity.setTimeText("0:00");
                }
                // Keep updating once a second while playing
                if (activity.audioService.isPlaying()) {
                    activity.seekBar.postDelayed(activity.progressUpdater, 1000L);
                }
            } else {
                Audio83281.refreshUi();
            }
        }
    }
}
