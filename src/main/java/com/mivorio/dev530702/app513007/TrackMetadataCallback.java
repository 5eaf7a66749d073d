/*
 * Takes loaded metadata for one item and fills the activity's track fields from the item and the
 * metadata. It then shows dialog 2, after removing dialog 3.
 */
package com.mivorio.dev530702.app513007;

final class TrackMetadataCallback implements MetadataListener2 {

    final Audio83302 activity;
    final AudioItem item;

    TrackMetadataCallback(Audio83302 activity, AudioItem audioItem) {
        this.activity = activity;
        this.item = audioItem;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo trackInfo) {
        this.activity.removeDialog(3);
        Audio83302.access$5000(this.activity);
        this.activity.trackTitle = this.item.getTitle();
        // A null result blanks artist, album and year so earlier values are not kept. The comment
        // is always blank, and the title and description always come from the item.
        if (trackInfo != null) {
            this.activity.trackArtist = trackInfo.getArtist();
            this.activity.trackAlbum = trackInfo.getAlbum();
            this.activity.trackYear = trackInfo.getYear();
        } else {
            this.activity.trackArtist = "";
            this.activity.trackAlbum = "";
            this.activity.trackYear = "";
        }
        this.activity.trackComment = "";
        this.activity.trackDescription = this.item.getDescription();
        Audio83302.access$4600(this.activity);
        this.activity.infoDialogShown = true;
        Audio83302.access$5300(this.activity);
        this.activity.showDialog(2);
    }
}
