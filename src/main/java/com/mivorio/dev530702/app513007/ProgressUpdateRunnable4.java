/*
 * Puts the service's playback position into the seek bar and time label. As long as playback
 * continues, it posts the activity's progressUpdater again after 1000 ms.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable4 implements Runnable {
    final Audio83302 activity;

    ProgressUpdateRunnable4(Audio83302 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.audioService != null) {
            // Without a seek bar the cycle stops here, because nothing is reposted.
            if (this.activity.seekBar == null) {
                Audio83302.access$4000();
                return;
            }
            int position = this.activity.audioService.getPosition();
            // A position of -1 shows "0:00" rather than text from access$3000, and the seek bar
            // still receives -1.
            if (position != -1) {
                this.activity.seekBar.setProgress(position);
                this.activity.setTimeText(Audio83302.access$3000(position));
            } else {
                this.activity.seekBar.setProgress(position);
                this.activity.setTimeText("0:00");
            }
            if (this.activity.audioService.isPlaying()) {
                this.activity.seekBar.postDelayed(this.activity.progressUpdater, 1000);
            }
        }
    }
}
