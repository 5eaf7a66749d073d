/*
 * On dialog cancel with a sync task present, the task is cancelled with interruption, then the
 * display is refreshed, track state cleared and dialog 3 removed.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskListener83288 implements DialogInterface.OnCancelListener {

  final Audio83288 audio;

  CancelTaskListener83288(Audio83288 audio) {
    this.audio = audio;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    if (audio.syncTask != null) {
      audio.syncTask.cancel(true);
      Audio83288.refreshDisplay(audio);
      Audio83288.clearTrackState(audio);
      audio.removeDialog(3);
    }
  }

}
