/*
 * Updates the Audio83283 progress bar and time label from the service's playback position. While
 * the service is playing, it reposts progressRunnable after 1000 ms so the refresh keeps going
 * until playback stops.
 */
package com.mivorio.dev530702.app513007;

final class ProgressRunnable implements Runnable {
    final Audio83283 activity;
    
    ProgressRunnable(Audio83283 audio) {
        this.activity = audio;
    }
    
    @Override
    public final void run() {
        if (this.activity.service != null) {
            if (this.activity.progressBar != null) {
                int position = this.activity.service.getPosition();
                // A -1 position is still written to the bar, but the label reads 0:00 instead of a
                // formatted time.
                if (position != -1) {
                    this.activity.progressBar.setProgress(position);
                    this.activity.setTimeText(Audio83283.formatTime(position));
                } else {
                    this.activity.progressBar.setProgress(position);
                    this.activity.setTimeText("0:00");
                }
                
                if (this.activity.service.isPlaying()) {
                    this.activity.progressBar.postDelayed(this.activity.progressRunnable, 1000);
                }
            } else {
                Audio83283.updateDisplay();
            }
        }
    }
}
