/*
 * Passes user drags of the seek bar to the audio service as seeks and shows the dragged position
 * as text; setProgress calls from code report fromUser false and are skipped.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarProgressListenerAlt
  implements SeekBar.OnSeekBarChangeListener
{
  final Audio83273 audio;

  SeekBarProgressListenerAlt(Audio83273 audio)
  {
    this.audio = audio;
  }

  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    if (fromUser && audio.audioService != null)
    {
        // The text still updates when isSeekable() is false and no seek is made.
        if (audio.isSeekable())
            audio.audioService.seekTo(progress);
      audio.setPositionText(Audio83273.formatTime(progress));
    }
  }

  public final void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  public final void onStopTrackingTouch(SeekBar seekBar)
  {
  }
}
