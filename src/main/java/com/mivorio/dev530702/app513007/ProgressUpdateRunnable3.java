/*
 * Updates PlayerActivity's seek bar and elapsed-time text from the audio service's position. It
 * posts the activity's progressUpdater again after 1000 ms only while the service is playing,
 * which ends the cycle once playback stops.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable3 implements Runnable {
   final PlayerActivity player;

   ProgressUpdateRunnable3(PlayerActivity player) {
      this.player = player;
   }

   @Override
   public final void run() {
      if(this.player.audioService != null) {
         if(this.player.seekBar != null) {
            int position = this.player.audioService.getPosition();
            // A position of -1 is still set on the seek bar, but the text falls back to "0:00".
            if(position != -1) {
               this.player.seekBar.setProgress(position);
               this.player.setElapsedTimeText(PlayerActivity.access$3000(position));
            } else {
               this.player.seekBar.setProgress(position);
               this.player.setElapsedTimeText("0:00");
            }

            if(this.player.audioService.isPlaying()) {
               this.player.seekBar.postDelayed(this.player.progressUpdater, 1000L);
            }
         } else {
            // With no seek bar, access$4000 is called and no further update is posted.
            PlayerActivity activity = this.player;
            PlayerActivity.access$4000();
         }
      }

   }
}
