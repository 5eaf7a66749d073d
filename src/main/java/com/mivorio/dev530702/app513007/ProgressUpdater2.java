/*
 * Copies the playback position into the seek bar and time text. While the service is playing it
 * reposts audio.progressUpdater every 1000 ms, so updates repeat once a second until playback
 * stops.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdater2 implements Runnable {
    final Audio83261 audio;


    ProgressUpdater2(Audio83261 audio) {
        this.audio = audio;
    }

    public final void run() {
        if (this.audio.audioService != null) {
            if (this.audio.seekBar != null) {
                final int position = this.audio.audioService.getCurrentPosition();
                // -1 means no position is available. The bar is given -1 and the text reads 0:00.
                if (position != -1) {
                    this.audio.seekBar.setProgress(position);
                    this.audio.setTimeText(Audio83261.access$3000(position));
                } else {
                    this.audio.seekBar.setProgress(position);
                    this.audio.setTimeText("0:00");
                }
                if (this.audio.audioService.isPlaying()) {
                    // Reposting stops once isPlaying() is false, so resuming needs a fresh post of
                    // the updater.
                    this.audio.seekBar.postDelayed(this.audio.progressUpdater, 1000L);
                }
            } else {
                // With no seek bar, access$4000 is called and nothing is reposted.
                Audio83261.access$4000();
            }
        }
    }
}
