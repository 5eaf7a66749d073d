/*
 * Switches the activity's blinkView between visible and invisible, one step per run.
 */
package com.mivorio.dev530702.app513007;

final class BlinkTask implements Runnable {
   final Audio83314 activity;

   BlinkTask(Audio83314 activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      // With a null blinkView the run does nothing and leaves blinkVisible as it was, so the next
      // run applies the same state.
      if(this.activity.blinkView != null) {
         if(this.activity.blinkVisible) {
            this.activity.blinkView.setVisibility(0);
         } else {
            this.activity.blinkView.setVisibility(4);
         }

         this.activity.blinkVisible = !this.activity.blinkVisible;
      }
   }
}
