/*
 * Receives loaded metadata for one item and fills the activity's track fields: title and duration
 * always come from the item, artist, album and year from the info or blank when info is null, and
 * info is always blank. It then resets the display, sets dialogOpen, calls cancelLoading and shows
 * dialog 2, after removing dialog 3 and clearing the load state first.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoHandler implements MetadataListener2 {
    final AudioItem item;
    final Audio83281 activity;
    TrackInfoHandler(Audio83281 audio83281, AudioItem audioitem) {
        activity = audio83281;
        item = audioitem;
    }
    @Override
    public final void onMetadataLoaded(TrackInfo info) {
        activity.removeDialog(3);
        Audio83281.clearLoadState(activity);
        activity.trackTitle = item.getTitle();
        if (info != null) {
            activity.artistName = info.getArtist();
            activity.albumName = info.getAlbum();
            activity.trackYear = info.getYear();
        } else {
            activity.artistName = "";
            activity.albumName = "";
            activity.trackYear = "";
        }
        activity.trackInfo = "";
        activity.trackDuration = item.getDuration();
        Audio83281.resetTrackDisplay(activity);
        activity.dialogOpen = true;
        Audio83281.cancelLoading(activity);
        activity.showDialog(2);
    }
}
