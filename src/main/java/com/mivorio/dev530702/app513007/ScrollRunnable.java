/*
 * Scrolls the given ScrollView to horizontal 0 and the vertical offset held in PlayerActivity's
 * infoScrollY, read at the time it runs.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollRunnable implements Runnable {
   final PlayerActivity player;
   final ScrollView scrollView;

   ScrollRunnable(PlayerActivity player, ScrollView scrollView) {
      this.player = player;
      this.scrollView = scrollView;
   }

   @Override
   public final void run() {
      this.scrollView.scrollTo(0, this.player.infoScrollY);
   }
}
