/*
 * Copies the service's playback position into the seek bar and time label. While playback
 * continues, it posts the activity's progressUpdater again after 1000 ms.
 */
package com.mivorio.dev530702.app513007;

final class AltProgressUpdateRunnable implements Runnable {

    final Audio83303 activity;

    AltProgressUpdateRunnable(Audio83303 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.audioService != null) {
            // A missing seek bar ends the cycle, because nothing is reposted.
            if (this.activity.seekBar == null) {
                Audio83303.access$4000();
                return;
            }
            int position = this.activity.audioService.getPosition();
            // A position of -1 shows "0:00" instead of text from access$3000, and the seek bar
            // still receives -1.
            if (position != -1) {
                this.activity.seekBar.setProgress(position);
                this.activity.setTimeText(Audio83303.access$3000(position));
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
