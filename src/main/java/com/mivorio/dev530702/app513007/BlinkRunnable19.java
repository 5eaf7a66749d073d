/*
 * Toggles the activity's blink view between visible and invisible on each run, and does nothing
 * while the activity holds no blink view.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class BlinkRunnable19 implements Runnable {
   final Audio83290 audio;
   
   BlinkRunnable19(final Audio83290 audio) {
      this.audio = audio;
   }
   
   public void run() {
      if (audio.blinkView != null) {
         if (audio.blinkOn) {
            audio.blinkView.setVisibility(View.VISIBLE);
         }
         else {
            audio.blinkView.setVisibility(View.INVISIBLE);
         }
         
         // The flag flips after it is applied, so the next run shows the opposite state; this
         // runnable does not repost itself.
         audio.blinkOn = !audio.blinkOn;
      }
   }
}
