/*
 * Copies the audio service's position into the seek bar and time text. It posts progressUpdater
 * again after 1000 ms through the seek bar while the service is playing, so once playback stops
 * the updates stop.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable21 implements Runnable {
    final PlayerActivity2 activity;

    ProgressUpdateRunnable21(PlayerActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.audioService != null) {
            int pos;
            if (this.activity.seekBar != null) {
                pos = this.activity.audioService.getPosition();
                // A position of -1 is still passed to setProgress, but the text shows 0:00 instead
                // of a formatted time.
                if (pos != -1) {
                    this.activity.seekBar.setProgress(pos);
                    this.activity.setTimeText(PlayerActivity2.formatTime(pos));
                } else {
                    this.activity.seekBar.setProgress(pos);
                    this.activity.setTimeText("0:00");
                }
                if (this.activity.audioService.isPlaying()) {
                    this.activity.seekBar.postDelayed(this.activity.progressUpdater, 1000);
                }
            } else {
                PlayerActivity2.refreshProgressState();
            }
        }
    }
}
