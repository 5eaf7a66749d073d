/*
 * When its dialog is cancelled, cancels the activity's refresh task with interruption, clears the
 * track info task and loading indicator, and removes dialog 3.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskDialogListener3 implements DialogInterface.OnCancelListener {
   final Audio83290 audio;
   
   CancelTaskDialogListener3(final Audio83290 audio) {
      this.audio = audio;
   }
   
   @Override
   public void onCancel(final DialogInterface dialog) {
      // With no refresh task held, nothing is done, not even removing the dialog.
      if (audio.refreshTask != null) {
         audio.refreshTask.cancel(true);
         audio.clearTrackInfoTask();
         audio.stopLoadingIndicator();
         audio.removeDialog(3);
      }
   }
}
