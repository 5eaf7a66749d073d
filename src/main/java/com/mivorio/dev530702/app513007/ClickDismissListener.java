/*
 * A click on any button of the dialog this is attached to clears Audio83313's trackDialogShown
 * flag, whichever button was pressed.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class ClickDismissListener implements DialogInterface.OnClickListener {
   final Audio83313 activity;

   ClickDismissListener(Audio83313 activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.activity.trackDialogShown = false;
   }
}
