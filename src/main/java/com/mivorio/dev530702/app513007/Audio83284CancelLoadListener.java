/*
 * Cancels an in-flight track load when the user cancels a dialog, then resets the player's track
 * fields, its loading indicator and dialog 3.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class Audio83284CancelLoadListener implements DialogInterface.OnCancelListener {
   Audio83284CancelLoadListener(Audio83284 player) {
      this.player = player;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      // With no load task there is nothing to undo, so the cancel does nothing.
      if(this.player.loadTask != null) {
         this.player.loadTask.cancel(true);
         Audio83284.clearTrackFields(this.player);
         Audio83284.hideLoading(this.player);
         // removeDialog discards the managed dialog, so the next showDialog(3) builds it afresh.
         this.player.removeDialog(3);
      }

   }

   final Audio83284 player;
}
