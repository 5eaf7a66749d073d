/*
 * Copies the audio service's position into the seek bar and the position text, then reposts itself
 * every 1000 ms while playback continues, so the cycle ends on its own once playback stops.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable27 implements Runnable {
    final Audio83286 player;

    ProgressUpdateRunnable27(final Audio83286 player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (this.player.audioService != null) {
            if (this.player.seekBar != null) {
                final int pos = this.player.audioService.getPosition();
                // A position of -1 is still written to the seek bar, but the text shows "0:00"
                // instead of a formatted time.
                if (pos != -1) {
                    this.player.seekBar.setProgress(pos);
                    this.player.setPositionText(Audio83286.access$3000(pos));
                }
                else {
                    this.player.seekBar.setProgress(pos);
                    this.player.setPositionText("0:00");
                }
                if (this.player.audioService.isPlaying()) {
                    // The repost uses player.progressUpdater rather than this instance, so the
                    // cycle continues with whatever that field holds.
                    this.player.seekBar.postDelayed(this.player.progressUpdater, 1000L);
                }
            }
            else {
                // With no seek bar, access$4000 is called and nothing is reposted.
                Audio83286.access$4000();
            }
        }
    }
}
