/*
 * Copies the playback service's position into Audio83260's seek bar and time label. It posts
 * audio.progressUpdater again after 1000 ms for as long as the service reports playing.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateTask3 implements Runnable {
    final Audio83260 audio;

    ProgressUpdateTask3(Audio83260 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        // With no service the loop stops, because nothing is posted again.
        if (audio.audioService == null) {
            return;
        }

        if (audio.seekBar != null) {
            final int position = audio.audioService.getPosition();
            // A position of -1 still goes to the bar, but the label shows "0:00" instead of a
            // formatted negative time.
            if (position != -1) {
                audio.seekBar.setProgress(position);
                audio.setTimeCurrent(Audio83260.formatTime(position));
            } else {
                audio.seekBar.setProgress(position);
                audio.setTimeCurrent("0:00");
            }

            // Checked after updating, so the run that finds playback stopped still refreshes once
            // and then ends the loop.
            if (audio.audioService.isPlaying()) {
                audio.seekBar.postDelayed(audio.progressUpdater, 1000);
            }
        } else {
            Audio83260.resetNowPlaying();
        }
    }
}
