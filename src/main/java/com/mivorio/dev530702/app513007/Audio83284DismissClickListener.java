/*
 * Clears the player's dialogShowing flag when any dialog button is clicked, whatever its which
 * value. It pairs with the cancel listener so that both ways out reset the flag.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class Audio83284DismissClickListener implements DialogInterface.OnClickListener {
   Audio83284DismissClickListener(Audio83284 player) {
      this.player = player;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.player.dialogShowing = false;
   }

   final Audio83284 player;
}
