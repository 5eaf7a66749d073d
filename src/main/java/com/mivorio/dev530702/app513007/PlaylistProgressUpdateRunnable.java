/*
 * Refreshes PlaylistActivity's seek bar and elapsed-time text from the audio service's position.
 * It posts the activity's progressUpdater again after 1000 ms only while the service is playing,
 * so updates stop once playback stops.
 */
package com.mivorio.dev530702.app513007;

final class PlaylistProgressUpdateRunnable implements Runnable {
   final PlaylistActivity player;

   PlaylistProgressUpdateRunnable(PlaylistActivity player) {
      this.player = player;
   }

   @Override
   public final void run() {
      if(this.player.audioService != null) {
         if(this.player.seekBar != null) {
            int position = this.player.audioService.getPosition();
            // A position of -1 is still written to the seek bar, but the text shows "0:00" instead
            // of a formatted value.
            if(position != -1) {
               this.player.seekBar.setProgress(position);
               this.player.setElapsedTimeText(PlaylistActivity.access$3000(position));
            } else {
               this.player.seekBar.setProgress(position);
               this.player.setElapsedTimeText("0:00");
            }

            if(this.player.audioService.isPlaying()) {
               this.player.seekBar.postDelayed(this.player.progressUpdater, 1000L);
            }
         } else {
            // Without a seek bar, only access$4000 is called and nothing is rescheduled.
            PlaylistActivity activity = this.player;
            PlaylistActivity.access$4000();
         }
      }

   }
}
