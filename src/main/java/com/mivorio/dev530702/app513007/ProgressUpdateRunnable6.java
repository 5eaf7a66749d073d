/*
 * Copies the audio service's playback position into the seek bar and the elapsed-time text. It
 * then reposts audio.progressUpdater one second later while the service reports playing, so the
 * updates continue only during playback. Nothing happens without a service.
 */
package com.mivorio.dev530702.app513007;

/**
 * Updates the seek bar and elapsed time during playback.
 * Reposts itself every second while the player is playing.
 */
final class ProgressUpdateRunnable6 implements Runnable {

    final Audio83307 audio;

    ProgressUpdateRunnable6(Audio83307 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (this.audio.audioService != null) {

            if (this.audio.seekBar != null) {

                int position = this.audio.audioService.getPosition();
                // A position of -1 is still written to the seek bar, but the text shows 0:00
                // instead of a formatted time.
                if (position != -1) {
                    this.audio.seekBar.setProgress(position);
                    this.audio.setElapsedTime(Audio83307.formatTime(position));
                } else {
                    this.audio.seekBar.setProgress(position);
                    this.audio.setElapsedTime("0:00");
                }

                boolean isPlaying = this.audio.audioService.isPlaying();
                if (isPlaying) {
                    // Once playback stops or pauses, nothing is reposted, so the update loop ends
                    // until something posts it again.
                    this.audio.seekBar.postDelayed(this.audio.progressUpdater, 1000L);
                }
            } else {
                // With no seek bar yet, Audio83307 refreshes the seek bar instead of updating
                // progress.
                Audio83307.refreshSeekBar();
            }
        }
    }
}
