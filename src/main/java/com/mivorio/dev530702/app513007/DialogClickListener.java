/*
 * Clears PlayerActivity's infoDialogShowing flag on any click in the dialog, whichever button was
 * pressed.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
   final PlayerActivity player;

   DialogClickListener(PlayerActivity player) {
      this.player = player;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.player.infoDialogShowing = false;
   }
}
