/*
 * Blinks PlaylistActivity's blinkView. Each run shows or hides the view according to blinkVisible
 * and then flips the flag, so successive runs alternate. Nothing happens while blinkView is null.
 */
package com.mivorio.dev530702.app513007;

final class PlaylistVisibilityToggleRunnable implements Runnable {
   final PlaylistActivity player;

   PlaylistVisibilityToggleRunnable(PlaylistActivity player) {
      this.player = player;
   }

   @Override
   public final void run() {
      if(this.player.blinkView != null) {
         if(this.player.blinkVisible) {
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, which keeps the view's layout space while
            // it is hidden.
            this.player.blinkView.setVisibility(0);
         } else {
            this.player.blinkView.setVisibility(4);
         }

         boolean visible;
         if(!this.player.blinkVisible) {
            visible = true;
         } else {
            visible = false;
         }

         this.player.blinkVisible = visible;
      }
   }
}
