/*
 * Applies a loaded TrackInfo2 for one item to PlaybackActivity2 and shows dialog 2, then starts
 * loading that item's details by id.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadedRunnable
  implements Runnable
{
  final PlaybackActivity2 activity;
  final AudioItem item;
  final TrackInfo2 result;

  TrackLoadedRunnable(PlaybackActivity2 activity, AudioItem item, TrackInfo2 result)
  {
    this.activity = activity;
    this.item = item;
    this.result = result;
  }

  @Override
  public final void run()
  {
    activity.removeDialog(3);
    // The info is applied and the views refreshed before the dialog is shown, so it opens with the
    // new values.
    PlaybackActivity2.applyTrackInfo(activity, item, result);
    PlaybackActivity2.updateTrackViews(activity);
    activity.dialogVisible = true;
    activity.showDialog(2);
    // Details are requested only after the dialog is up, so they arrive as a second step on an
    // already visible dialog.
    PlaybackActivity2.loadTrackDetails(activity, item.getId());
  }
}
