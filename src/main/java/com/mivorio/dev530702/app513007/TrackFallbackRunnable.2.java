/*
 * Fills PlaybackActivity2's track fields from the AudioItem alone, with its title and path and
 * every other field blank, then shows dialog 2; it removes dialog 3 and stops loading first.
 */
package com.mivorio.dev530702.app513007;

final class TrackFallbackRunnable
  implements Runnable
{
  final PlaybackActivity2 activity;
  final AudioItem item;

  TrackFallbackRunnable(PlaybackActivity2 activity, AudioItem item)
  {
    this.activity = activity;
    this.item = item;
  }

  @Override
  public final void run()
  {
    activity.removeDialog(3);
    // Old info is cleared before the new values are set, so nothing from a previous track remains.
    PlaybackActivity2.clearTrackInfo(activity);
    PlaybackActivity2.stopLoading(activity);

    activity.trackTitle = item.getTitle();
    activity.trackArtist = "";
    activity.trackAlbum = "";
    activity.trackGenre = "";
    activity.trackComment = "";
    activity.trackPath = item.getPath();
    PlaybackActivity2.updateTrackViews(activity);

    // The flag is raised before showDialog(2), so the activity counts the dialog as visible from
    // the moment it is created.
    activity.dialogVisible = true;
    activity.showDialog(2);
  }
}
