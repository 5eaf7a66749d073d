/*
 * Removes dialog 3 and shows a long toast from the unable_to_get_track_info string, using the
 * Audio83288 activity as context.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class TrackInfoErrorRunnable83288 implements Runnable {

  final Audio83288 audio;

  TrackInfoErrorRunnable83288(Audio83288 audio) {
    this.audio = audio;
  }

  @Override
  public void run() {
    audio.removeDialog(3);
    Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
  }

}
