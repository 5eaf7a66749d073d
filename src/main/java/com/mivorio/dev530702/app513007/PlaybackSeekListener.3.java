/*
 * Seek bar listener for PlaybackActivity2 that sends user drags to the audio service and updates
 * the time label. Touch start and stop need no handling.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class PlaybackSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final PlaybackActivity2 activity;

  PlaybackSeekListener(PlaybackActivity2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Changes made from code, such as the progress updater, are ignored, so setting the bar never
    // feeds a seek back to the service.
    if ((!fromUser) || (activity.audioService == null)) return;

    // The label follows the finger even when canSeek() is false and no seek is sent.
    if (activity.canSeek()) activity.audioService.seekTo(progress);
    activity.setTimeText(PlaybackActivity2.formatTime(progress));
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
  }
}
