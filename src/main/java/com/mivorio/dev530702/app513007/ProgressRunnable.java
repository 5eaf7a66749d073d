/*
 * Polls the audio service for PlaybackActivity2, copying the position into the seek bar and time
 * label, and reposts itself every 1000 ms while playing.
 */
package com.mivorio.dev530702.app513007;

final class ProgressRunnable
  implements Runnable
{
  final PlaybackActivity2 activity;

  ProgressRunnable(PlaybackActivity2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    if (activity.audioService == null) return;

    if (activity.seekBar != null)
    {
      int position = activity.audioService.getPosition();
      // A position of -1 is passed to the bar as is, with the label reset to "0:00".
      if (position != -1)
      {
        activity.seekBar.setProgress(position);
        activity.setTimeText(PlaybackActivity2.formatTime(position));
      }
      else
      {
        activity.seekBar.setProgress(position);
        activity.setTimeText("0:00");
      }

      // No repost happens once playback stops or pauses, so the loop must be restarted from
      // outside when playback resumes.
      if (activity.audioService.isPlaying()) activity.seekBar.postDelayed(activity.progressUpdater, 1000L);
    }
    else
    {
      // With no seek bar, the static updateProgress is called instead and nothing is rescheduled.
      PlaybackActivity2.updateProgress();
    }
  }
}
