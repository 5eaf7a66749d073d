/*
 * Sets the seek bar and the elapsed-time label from the audio service's position. While playback
 * continues, it reposts the owner's progressUpdater on the seek bar 1000 ms later. Without a seek
 * bar, it calls an owner helper instead.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable implements Runnable {
    final Audio83295 audio;

    ProgressUpdateRunnable(Audio83295 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (this.audio.audioService != null) {
            if (this.audio.seekBar != null) {
                int pos = this.audio.audioService.getPosition();
                // A position of -1 is still written to the seek bar, but the label shows 0:00
                // instead of a formatted time.
                if (pos != -1) {
                    this.audio.seekBar.setProgress(pos);
                    this.audio.setElapsedTime(Audio83295.access$3000(pos));
                } else {
                    this.audio.seekBar.setProgress(pos);
                    this.audio.setElapsedTime("0:00");
                }
                if (this.audio.audioService.isPlaying()) {
                    this.audio.seekBar.postDelayed(this.audio.progressUpdater, 1000);
                }
            } else {
                Audio83295 audio83295 = this.audio;
                Audio83295.access$4000();
            }
        }
    }
}
