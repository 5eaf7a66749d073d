/*
 * Any button click on the dialog this listens to sets Audio83314's trackDialogShown to false,
 * regardless of which button it was.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class ClickDismissListenerAlt implements DialogInterface.OnClickListener {
   final Audio83314 activity;

   ClickDismissListenerAlt(Audio83314 activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.activity.trackDialogShown = false;
   }
}
