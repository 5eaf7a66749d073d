/*
 * Periodically copies the playback position into the progress bar and time label of an Audio83263
 * screen. It reschedules itself on the bar every second while the service is playing and stops
 * once playback ends.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable14 implements Runnable {
    final Audio83263 activity;

    ProgressUpdateRunnable14(Audio83263 audio83263) {
        this.activity = audio83263;
    }

    public final void run() {
        if (this.activity.audioService != null) {
            if (this.activity.progressBar != null) {
                int time = this.activity.audioService.getPosition();
                // The service reports -1 for an unknown position; the bar still receives that
                // value while the label falls back to 0:00.
                if (time != -1) {
                    this.activity.progressBar.setProgress(time);
                    this.activity.setTimeText(Audio83263.access$3000(time));
                } else {
                    this.activity.progressBar.setProgress(time);
                    this.activity.setTimeText("0:00");
                }
                // The stored progressUpdater is reposted after 1000 ms only while playing, so
                // pausing or stopping ends the loop until something posts it again.
                if (this.activity.audioService.isPlaying()) {
                    this.activity.progressBar.postDelayed(this.activity.progressUpdater, 1000);
                    return;
                }
                return;
            }
            // Reached only when the service exists but the progress bar is null; the update loop
            // is not rescheduled on this path.
            Audio83263.access$4000();
        }
    }
}
