/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string, using
 * Audio83272 as the context.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class UnableToLoadRunnable implements Runnable
{
  final Audio83272 audio;

  UnableToLoadRunnable(Audio83272 audio)
  {
    this.audio = audio;
  }

  public final void run()
  {
    audio.removeDialog(3);
    Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
  }
}
