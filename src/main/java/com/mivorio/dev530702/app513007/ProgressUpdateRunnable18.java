/*
 * Copies the service's playback position into progressBar and the time text, then posts itself
 * again after 1000 ms while the service is playing, so the loop ends once playback stops or
 * pauses.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable18 implements Runnable {
    final Audio83274 audio;

    ProgressUpdateRunnable18(Audio83274 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (audio.service != null) {
            if (audio.progressBar != null) {
                int position = audio.service.getPosition();
                // A position of -1 shows "0:00" in the label, while the bar still receives -1.
                if (position != -1) {
                    audio.progressBar.setProgress(position);
                    audio.setTimeText(Audio83274.formatTime(position));
                } else {
                    audio.progressBar.setProgress(position);
                    audio.setTimeText("0:00");
                }
                if (audio.service.isPlaying()) {
                    audio.progressBar.postDelayed(audio.progressRunnable, 1000L);
                }
            } else {
                // Without a progress bar, controls are synced instead and the runnable is not
                // posted again.
                Audio83274.syncControls();
            }
        }
    }
}
