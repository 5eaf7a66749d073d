/*
 * Cancelling the dialog aborts PlaybackActivity2's load task, asking it to interrupt if running,
 * stops loading, clears the track info and removes dialog 3.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class LoadCancelListener
  implements DialogInterface.OnCancelListener
{
  final PlaybackActivity2 activity;

  LoadCancelListener(PlaybackActivity2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    // With no load task the cancel is ignored, and dialog 3 is not removed here.
    if (activity.loadTask != null)
    {
      activity.loadTask.cancel(true);
      PlaybackActivity2.stopLoading(activity);
      PlaybackActivity2.clearTrackInfo(activity);
      activity.removeDialog(3);
    }
  }
}
