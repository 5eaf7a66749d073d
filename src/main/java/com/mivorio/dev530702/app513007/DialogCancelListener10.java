/*
 * Clears the activity's trackDialogShown flag when its dialog is cancelled, so the activity stops
 * treating it as shown.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogCancelListener10 implements DialogInterface.OnCancelListener {
   final Audio83290 audio;
   
   DialogCancelListener10(final Audio83290 audio) {
      this.audio = audio;
   }
   
   @Override
   public void onCancel(final DialogInterface dialog) {
      audio.trackDialogShown = false;
   }
}
