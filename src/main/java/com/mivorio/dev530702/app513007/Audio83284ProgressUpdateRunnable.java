/*
 * Refreshes the Audio83284 progress bar and time label from the audio service's position. While
 * playback runs, it reposts the player's progressRunnable on the bar every 1000 ms, so the loop
 * stops by itself once playback halts.
 */
package com.mivorio.dev530702.app513007;

final class Audio83284ProgressUpdateRunnable implements Runnable {
   Audio83284ProgressUpdateRunnable(Audio83284 player) {
      this.player = player;
   }

   @Override
   public final void run() {
      // With no service, nothing is updated and no repost happens.
      if(this.player.audioService != null) {
         if(this.player.progressBar != null) {
            int position = this.player.audioService.getPosition();
            // A position of -1 still goes to the bar, but the label shows "0:00" instead of a
            // formatted time.
            if(position != -1) {
               this.player.progressBar.setProgress(position);
               this.player.setTimeText(Audio83284.formatTime(position));
            } else {
               this.player.progressBar.setProgress(position);
               this.player.setTimeText("0:00");
            }

            // Keep refreshing once a second while playback runs.
            if(this.player.audioService.isPlaying()) {
               this.player.progressBar.postDelayed(this.player.progressRunnable, 1000L);
            }
         } else {
            // Without a progress bar it hands off to updateProgressState and does not repost, so
            // the loop ends here.
            Audio83284.updateProgressState();
         }
      }

   }

   final Audio83284 player;
}
