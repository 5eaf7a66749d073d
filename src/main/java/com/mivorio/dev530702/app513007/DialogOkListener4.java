/*
 * Clears the activity's trackDialogShown flag on a click of any dialog button, since which is not
 * checked.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogOkListener4 implements DialogInterface.OnClickListener {
   final Audio83290 audio;
   
   DialogOkListener4(final Audio83290 audio) {
      this.audio = audio;
   }
   
   @Override
   public void onClick(final DialogInterface dialog, final int which) {
      audio.trackDialogShown = false;
   }
}
