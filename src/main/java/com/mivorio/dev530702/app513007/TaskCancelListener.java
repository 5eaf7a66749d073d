/*
 * When the dialog is cancelled and an info task exists, it cancels that task with interruption
 * allowed, calls access$5300 and then access$5000 on PlayerActivity, and removes dialog 3.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class TaskCancelListener implements DialogInterface.OnCancelListener {
   final PlayerActivity player;

   TaskCancelListener(PlayerActivity player) {
      this.player = player;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      if(this.player.infoTask != null) {
         this.player.infoTask.cancel(true);
         PlayerActivity.access$5300(this.player);
         PlayerActivity.access$5000(this.player);
         this.player.removeDialog(3);
      }
   }
}
