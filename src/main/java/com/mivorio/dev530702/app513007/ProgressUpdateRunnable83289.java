/*
 * Refreshes the progress bar and elapsed text from the player position, and while the service is
 * playing posts audio.progressUpdater on the bar after 1000 ms.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable83289 implements Runnable {

  final Audio83289 audio;

  ProgressUpdateRunnable83289(Audio83289 audio) {
    this.audio = audio;
  }

  @Override
  public void run() {
    if (audio.playerService != null) {
      if (audio.progressBar != null) {
        int value = audio.playerService.getPosition();
        // A position of -1 is still written to the bar, but the text shows 0:00 instead of a
        // formatted time.
        if (value != -1) {
          audio.progressBar.setProgress(value);
          audio.setElapsedText(Audio83289.formatTime(value));
        } else {
          audio.progressBar.setProgress(value);
          audio.setElapsedText("0:00");
        }
        if (audio.playerService.isPlaying()) {
          audio.progressBar.postDelayed(audio.progressUpdater, 1000L);
        }
      } else {
        Audio83289.refreshProgress();
      }
    }
  }

}
