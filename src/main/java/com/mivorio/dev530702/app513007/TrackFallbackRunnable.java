/*
 * Fills the activity's track fields from the item alone and shows dialog 2, after removing dialog
 * 3 and calling access$5000 and access$5300.
 */
package com.mivorio.dev530702.app513007;

final class TrackFallbackRunnable implements Runnable {

    final Audio83302 activity;
    final AudioItem item;

    TrackFallbackRunnable(Audio83302 activity, AudioItem audioItem) {
        this.activity = activity;
        this.item = audioItem;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Audio83302.access$5000(this.activity);
        Audio83302.access$5300(this.activity);
        this.activity.trackTitle = this.item.getTitle();
        // Artist, album, year and comment are blanked so that nothing from an earlier track
        // remains in them.
        this.activity.trackArtist = "";
        this.activity.trackAlbum = "";
        this.activity.trackYear = "";
        this.activity.trackComment = "";
        this.activity.trackDescription = this.item.getDescription();
        Audio83302.access$4600(this.activity);
        this.activity.infoDialogShown = true;
        this.activity.showDialog(2);
    }
}
