/*
 * Refreshes the Audio83282 progress bar and time label from the player service's position. While
 * the service reports playing, it reposts the activity's progressRunnable after 1000 ms, so the
 * update repeats until playback stops.
 */
package com.mivorio.dev530702.app513007;

// Inner runnable to update progress
final class AudioProgressUpdater implements Runnable {
    final Audio83282 audio;
    
    AudioProgressUpdater(Audio83282 audio) {
        this.audio = audio;
    }
    
    @Override
    public final void run() {
        if (this.audio.service != null) {
            if (this.audio.progressBar != null) {
                int position = this.audio.service.getPosition();
                // A position of -1 is still written to the bar, but the label shows 0:00 instead
                // of a formatted time.
                if (position != -1) {
                    this.audio.progressBar.setProgress(position);
                    this.audio.setTimeText(Audio83282.formatTime(position));
                } else {
                    this.audio.progressBar.setProgress(position);
                    this.audio.setTimeText("0:00");
                }
                
                if (this.audio.service.isPlaying()) {
                    this.audio.progressBar.postDelayed(this.audio.progressRunnable, 1000);
                }
            } else {
                Audio83282.refreshState();
            }
        }
    }
}
