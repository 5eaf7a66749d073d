/*
 * Cancel listener that sets trackInfoShown back to false on an Audio83289, the flag the track
 * runnables raise before showDialog(2).
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DismissOnCancelListener83289 implements DialogInterface.OnCancelListener {

  final Audio83289 audio;

  DismissOnCancelListener83289(Audio83289 audio) {
    this.audio = audio;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    audio.trackInfoShown = false;
  }

}
