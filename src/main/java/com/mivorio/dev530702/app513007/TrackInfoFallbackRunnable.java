/*
 * Fills the Audio83305 screen's details for an item without metadata. It keeps the item's own
 * title and subtitle, blanks title, artist, album and genre, and then swaps dialog 3 for dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoFallbackRunnable implements Runnable {

    final Audio83305 activity;

    final AudioItem item;

    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio83305.clearTrackDetails(activity);
        // Unlike TrackInfoCallback3, load state is reset here before any field is filled.
        Audio83305.resetLoadState(activity);
        activity.itemTitle = item.getTitle();
        activity.trackTitle = "";
        activity.trackArtist = "";
        activity.trackAlbum = "";
        activity.trackGenre = "";
        activity.itemSubtitle = item.getSubtitle();
        Audio83305.refreshUi(activity);
        activity.dialogShowing = true;
        activity.showDialog(2);
    }

    TrackInfoFallbackRunnable(Audio83305 audio83305, AudioItem audioitem) {
        activity = audio83305;
        item = audioitem;
    }
}
