/*
 * Toggles a blink view on the Audio83284 player once per run, alternating between visible and
 * invisible. It never reposts itself, so whatever schedules it sets the blink pace.
 */
package com.mivorio.dev530702.app513007;

final class Audio83284BlinkRunnable implements Runnable {
   Audio83284BlinkRunnable(Audio83284 player) {
      this.player = player;
   }

   @Override
   public final void run() {
      if(this.player.blinkView != null) {
         // The view takes the state read before the flag flips: true shows it (0 is View.VISIBLE),
         // false hides it but keeps its space (4 is View.INVISIBLE).
         if(this.player.blinkVisible) {
            this.player.blinkView.setVisibility(0);
         } else {
            this.player.blinkView.setVisibility(4);
         }

         this.player.blinkVisible = !this.player.blinkVisible;
      }

   }

   final Audio83284 player;
}
