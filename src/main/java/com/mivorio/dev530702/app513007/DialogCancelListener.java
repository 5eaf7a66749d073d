/*
 * Clears PlayerActivity's infoDialogShowing flag whenever the dialog it is attached to is
 * cancelled.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
   final PlayerActivity player;

   DialogCancelListener(PlayerActivity player) {
      this.player = player;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      this.player.infoDialogShowing = false;
   }
}
