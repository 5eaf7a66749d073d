/*
 * Copies the player's position into the seek bar and the position text. While the player is
 * playing, it posts audio.progressUpdater again after 1000 ms, so updates stop once playback ends.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable implements Runnable {

    final Audio83304 audio;

    ProgressUpdateRunnable(Audio83304 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (audio.audioService != null) {
            if (audio.seekBar != null) {
                int seek = audio.audioService.getPosition();
                // A position of -1 is still passed to the seek bar, but the text shows 0:00
                // instead of a formatted -1.
                if (seek != - 1) {
                    audio.seekBar.setProgress(seek);
                    audio.setPositionText(Audio83304.access$3000(seek));
                } else {
                    audio.seekBar.setProgress(seek);
                    audio.setPositionText("0:00");
                }

                // keep updating once a second while playing
                if (audio.audioService.isPlaying()) {
                    audio.seekBar.postDelayed(audio.progressUpdater, 1000);
                }
            } else {
                // Without a seek bar nothing is updated and no further update is scheduled.
                Audio83304.access$4000();
            }
        }
    }
}
