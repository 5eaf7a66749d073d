/*
 * When an Audio83314 dialog is cancelled, resets the activity's trackDialogShown flag so the
 * dialog is no longer recorded as open.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelDismissListenerAlt implements DialogInterface.OnCancelListener {
   final Audio83314 activity;

   CancelDismissListenerAlt(Audio83314 activity) {
      this.activity = activity;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      this.activity.trackDialogShown = false;
   }
}
