/*
 * Copies the playback position to the progress bar and position text. While the service is playing
 * it reposts every 1000 ms, so the loop ends on pause or stop and must be posted again to resume.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable29 implements Runnable {
   final Audio83290 audio;
   
   ProgressUpdateRunnable29(final Audio83290 audio) {
      this.audio = audio;
   }
   
   @Override
   public void run() {
      if (audio.audioService != null) {
         if (audio.progressBar != null) {
            int progress = audio.audioService.getPosition();
            // A position of -1 still goes to the bar as is, but the text shows 0:00 instead of
            // being formatted.
            if (progress != -1) {
               audio.progressBar.setProgress(progress);
               audio.setPositionText(Audio83290.formatDuration(progress));
            }
            else {
               audio.progressBar.setProgress(progress);
               audio.setPositionText("0:00");
            }
            
            if (audio.audioService.isPlaying()) {
               // The repost uses the activity's progressRunnable field, so the loop continues only
               // while that field holds this runnable.
               audio.progressBar.postDelayed(audio.progressRunnable, 1000);
            }
         }
         else {
            Audio83290.logD();
         }
      }
   }
}
