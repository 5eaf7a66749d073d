/*
 * When the dialog is cancelled, interrupts Audio83313's refreshTask with cancel(true), calls
 * access$5300 and access$5000, then removes dialog 3. Nothing happens when no refreshTask is set.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskListener2 implements DialogInterface.OnCancelListener {
   final Audio83313 activity;

   CancelTaskListener2(Audio83313 activity) {
      this.activity = activity;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      if(this.activity.refreshTask != null) {
         this.activity.refreshTask.cancel(true);
         Audio83313.access$5300(this.activity);
         Audio83313.access$5000(this.activity);
         this.activity.removeDialog(3);
      }
   }
}
