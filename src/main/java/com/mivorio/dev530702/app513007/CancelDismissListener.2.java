/*
 * When an Audio83313 dialog is cancelled, clears the activity's trackDialogShown flag so the
 * dialog is no longer recorded as open.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnCancelListener {
   final Audio83313 activity;

   CancelDismissListener(Audio83313 activity) {
      this.activity = activity;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      this.activity.trackDialogShown = false;
   }
}
