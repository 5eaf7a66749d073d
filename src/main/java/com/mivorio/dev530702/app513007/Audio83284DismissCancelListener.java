/*
 * Clears the player's dialogShowing flag when a dialog is cancelled, for example by the back key;
 * the runnables that show dialog 2 set it to true.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class Audio83284DismissCancelListener implements DialogInterface.OnCancelListener {
   Audio83284DismissCancelListener(Audio83284 player) {
      this.player = player;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      this.player.dialogShowing = false;
   }

   final Audio83284 player;
}
