/*
 * Receives loaded metadata for an item and fills the Audio83305 screen's track fields from it,
 * then swaps dialog 3 for dialog 2. Load state is reset after the UI refresh.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallback3 implements MetadataListener2 {

    final Audio83305 activity;

    final AudioItem item;

    @Override
    public final void onMetadataLoaded(TrackInfo trackinfo) {
        activity.removeDialog(3);
        Audio83305.clearTrackDetails(activity);
        activity.itemTitle = item.getTitle();
        // A null result leaves title, artist and album empty rather than null; genre is blanked in
        // both cases.
        if (trackinfo != null) {
            activity.trackTitle = trackinfo.getTitle();
            activity.trackArtist = trackinfo.getArtist();
            activity.trackAlbum = trackinfo.getAlbum();
        } else {
            activity.trackTitle = "";
            activity.trackArtist = "";
            activity.trackAlbum = "";
        }
        activity.trackGenre = "";
        activity.itemSubtitle = item.getSubtitle();
        Audio83305.refreshUi(activity);
        // Set before showDialog so the flag is already true while dialog 2 is up.
        activity.dialogShowing = true;
        Audio83305.resetLoadState(activity);
        activity.showDialog(2);
    }

    TrackInfoCallback3(Audio83305 audio83305, AudioItem audioitem) {
        activity = audio83305;
        item = audioitem;
    }
}
