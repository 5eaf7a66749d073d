/*
 * Scrolls the given view to the activity's scrollY, with zero horizontal offset. scrollY is read
 * when the runnable runs, not when it is built.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToPositionRunnable20 implements Runnable {
   final Audio83290 audio;
   final ScrollView view;
   
   ScrollToPositionRunnable20(final Audio83290 audio, final ScrollView view) {
      this.audio = audio;
      this.view = view;
   }
   
   @Override
   public void run() {
      view.scrollTo(0, audio.scrollY);
   }
}
