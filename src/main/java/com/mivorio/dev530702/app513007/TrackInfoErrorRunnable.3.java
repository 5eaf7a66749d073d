/*
 * Removes dialog 3 from PlaybackActivity2 and shows a long toast (1 is LENGTH_LONG) saying the
 * track info could not be fetched.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class TrackInfoErrorRunnable
  implements Runnable
{
  final PlaybackActivity2 activity;

  TrackInfoErrorRunnable(PlaybackActivity2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    activity.removeDialog(3);
    Toast.makeText(activity, R.string.unable_to_get_track_info, 1).show();
  }
}
