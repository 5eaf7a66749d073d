/*
 * Cancel listener that sets trackInfoShown back to false on an Audio83288, the flag the track
 * runnables raise before showDialog(2).
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DismissOnCancelListener83288 implements DialogInterface.OnCancelListener {

  final Audio83288 audio;

  DismissOnCancelListener83288(Audio83288 audio) {
    this.audio = audio;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    audio.trackInfoShown = false;
  }

}
