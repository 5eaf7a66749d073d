/*
 * Blinks PlayerActivity's blinkView. Each run applies blinkVisible to the view and then inverts
 * the flag, so repeated runs alternate. Nothing happens while blinkView is null.
 */
package com.mivorio.dev530702.app513007;

final class VisibilityToggleRunnable implements Runnable {
   final PlayerActivity player;

   VisibilityToggleRunnable(PlayerActivity player) {
      this.player = player;
   }

   @Override
   public final void run() {
      if(this.player.blinkView != null) {
         if(this.player.blinkVisible) {
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden view still takes its layout
            // space.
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
