/*
 * Updates the seek bar and time text from the service position, then reposts activity.progressTask
 * after 1000 ms while the service is playing. Once playback stops, no repost happens and the
 * updates end until the task is posted again.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateTask implements Runnable {
   final Audio83314 activity;

   ProgressUpdateTask(Audio83314 activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      AudioService service = this.activity.service;
      if(service != null) {
         if(this.activity.seekBar != null) {
            int position = this.activity.service.getPosition();
            // A position of -1 is still written to the bar, but the text shows "0:00" instead of a
            // value from access$3000.
            if(position != -1) {
               this.activity.seekBar.setProgress(position);
               this.activity.setTimeText(Audio83314.access$3000(position));
            } else {
               this.activity.seekBar.setProgress(position);
               this.activity.setTimeText("0:00");
            }

            if(this.activity.service.isPlaying()) {
               this.activity.seekBar.postDelayed(this.activity.progressTask, 1000L);
            }
         } else {
            // With a service but no seek bar yet, access$4000 is called instead.
            Audio83314.access$4000();
         }
      }
   }
}
