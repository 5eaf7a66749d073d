/*
 * Dialog click listener that sets trackInfoShown to false on an Audio83289 for any button id.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DismissOnClickListener83289 implements DialogInterface.OnClickListener {

  final Audio83289 audio;

  DismissOnClickListener83289(Audio83289 audio) {
    this.audio = audio;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    audio.trackInfoShown = false;
  }

}
