/*
 * Turns user drags of the seek bar into seeks on the audio service and updates the position text;
 * changes made by code arrive with fromUser false and are ignored.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarProgressListener
  implements SeekBar.OnSeekBarChangeListener
{
  final Audio83272 audio;

  SeekBarProgressListener(Audio83272 audio)
  {
    this.audio = audio;
  }

  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    if (fromUser && audio.audioService != null)
    {
        // The text follows the thumb even when isSeekable() is false.
        if (audio.isSeekable())
            audio.audioService.seekTo(progress);
      audio.setPositionText(Audio83272.formatTime(progress));
    }
  }

  public final void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  public final void onStopTrackingTouch(SeekBar seekBar)
  {
  }
}
