/*
 * Handles loaded metadata for an item by removing dialog 3, resetting track info and filling the
 * title and path from the item. Artist, album and year come from the metadata. It then refreshes
 * controls, marks the dialog shown and opens dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoListener implements MetadataListener2 {
    public final void onMetadataLoaded(TrackInfo trackinfo) {
        activity.removeDialog(3);
        PlayerActivity.resetTrackInfo(activity);
        activity.title = item.getTitle();
        // With null metadata, artist, album and year are blanked rather than left from a previous
        // track. The comment field is always blank.
        if (trackinfo != null) {
            activity.artist = trackinfo.getArtist();
            activity.album = trackinfo.getAlbum();
            activity.year = trackinfo.getYear();
        } else {
            activity.artist = "";
            activity.album = "";
            activity.year = "";
        }
        activity.comment = "";
        activity.path = item.getPath();
        PlayerActivity.updateControls(activity);
        activity.dialogShowing = true;
        PlayerActivity.clearTrackDialog(activity);
        activity.showDialog(2);
    }

    TrackInfoListener(PlayerActivity playeractivity, AudioItem audioitem) {
        activity = playeractivity;
        item = audioitem;
    }

    final PlayerActivity activity;
    final AudioItem item;
}
