/*
 * Receives metadata for one AudioItem and fills PlaybackActivity2's track fields from it, then
 * shows dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class MetadataResultListener
  implements MetadataListener2
{
  final PlaybackActivity2 activity;
  final AudioItem item;

  MetadataResultListener(PlaybackActivity2 activity, AudioItem item)
  {
    this.activity = activity;
    this.item = item;
  }

  @Override
  public final void onMetadataLoaded(TrackInfo trackInfo)
  {
    activity.removeDialog(3);
    // Old track info is cleared first, so fields that are not set below do not keep values from an
    // earlier track.
    PlaybackActivity2.clearTrackInfo(activity);

    activity.trackTitle = item.getTitle();

    // A null result still shows the dialog, with blank artist, album and genre; the title and path
    // always come from the item itself.
    if (trackInfo != null)
    {
      activity.trackArtist = trackInfo.getArtist();
      activity.trackAlbum = trackInfo.getAlbum();
      activity.trackGenre = trackInfo.getGenre();
    }
    else
    {
      activity.trackArtist = "";
      activity.trackAlbum = "";
      activity.trackGenre = "";
    }

    activity.trackComment = "";
    activity.trackPath = item.getPath();

    PlaybackActivity2.updateTrackViews(activity);
    // The flag is set before showDialog(2), so the activity already counts the dialog as visible
    // while it is being created.
    activity.dialogVisible = true;
    PlaybackActivity2.stopLoading(activity);
    activity.showDialog(2);
  }
}
