/*
 * When metadata for the item arrives, it removes dialog 3 and resets the track fields. It takes
 * the title and description from the item and the artist, album and year from trackInfo. It then
 * refreshes the views, clears the pending load and shows dialog 2.
 */
package com.mivorio.dev530702.app513007;

/**
 * Track info metadata loaded listener.
 */
final class TrackInfoListener3 implements MetadataListener2 {
    final Audio83276 activity;
    final AudioItem item;

    TrackInfoListener3(final Audio83276 activity, final AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    public final void onMetadataLoaded(TrackInfo trackInfo) {
        activity.removeDialog(3);
        Audio83276.resetTrackFields(activity);
        activity.infoTitle = item.getTitle();
        // A null trackInfo still leads to the dialog, with artist, album and year empty. The
        // comment field is empty in every case.
        if (trackInfo != null) {
            activity.infoArtist = trackInfo.getArtist();
            activity.infoAlbum  = trackInfo.getAlbum();
            activity.infoYear = trackInfo.getYear();
        } else {
            activity.infoArtist = "";
            activity.infoAlbum = "";
            activity.infoYear = "";
        }
        activity.infoComment = "";
        activity.infoDescription = item.getDescription();
        Audio83276.updateTrackViews(activity);
        activity.infoDialogShown = true;
        // The pending load is cleared only after the fields and views are updated, just before
        // dialog 2 is shown.
        Audio83276.resetPendingLoad(activity);
        activity.showDialog(2);
    }
}
