/*
 * On dialog cancel with a sync task present, the task is cancelled with interruption, then the
 * display is refreshed, track state cleared and dialog 3 removed.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskListener83289 implements DialogInterface.OnCancelListener {

  final Audio83289 audio;

  CancelTaskListener83289(Audio83289 audio) {
    this.audio = audio;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    if (audio.syncTask != null) {
      audio.syncTask.cancel(true);
      Audio83289.refreshDisplay(audio);
      Audio83289.clearTrackState(audio);
      audio.removeDialog(3);
    }
  }

}
