/*
 * Scrolls a ScrollView vertically to the player's saved scrollPosition, keeping x at 0.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class Audio83284ScrollToPositionRunnable implements Runnable {
   Audio83284ScrollToPositionRunnable(Audio83284 player, ScrollView scrollView) {
      this.player = player;
      this.scrollView = scrollView;
   }

   @Override
   public final void run() {
      ScrollView view = this.scrollView;
      // The position is read when the runnable runs, not when it is built, so a value stored after
      // posting still takes effect.
      int position = this.player.scrollPosition;
      view.scrollTo(0, position);
   }

   final Audio83284 player;

   final ScrollView scrollView;
}
