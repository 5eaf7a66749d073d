/*
 * Metadata callback for one item on an Audio83283. It closes loading dialog 3 and opens details
 * dialog 2, filling the title, album, artist, genre, extra and detail fields before calling
 * prepareDialog.
 */
package com.mivorio.dev530702.app513007;

// Inner listener for TrackInfo callback to show preview
final class TrackInfoHandler2 implements MetadataListener2 {
    final Audio83283 activity;
    final AudioItem item;
    
    TrackInfoHandler2(Audio83283 audio, AudioItem audioItem) {
        this.activity = audio;
        this.item = audioItem;
    }
    
    @Override
    public final void onMetadataLoaded(TrackInfo trackInfo) {
        this.activity.removeDialog(3);
        Audio83283.resetLoading(this.activity);
        this.activity.trackTitle = this.item.getTitle();
        // A null TrackInfo still shows the dialog, with album, artist and genre set to empty
        // strings.
        if (trackInfo != null) {
            this.activity.album = trackInfo.getAlbum();
            this.activity.artist = trackInfo.getArtist();
            this.activity.genre = trackInfo.getGenre();
        } else {
            this.activity.album = "";
            this.activity.artist = "";
            this.activity.genre = "";
        }
        this.activity.extra = "";
        this.activity.detail = this.item.getDetail();
        Audio83283.prepareDialog(this.activity);
        this.activity.dialogShowing = true;
        Audio83283.resetState(this.activity);
        this.activity.showDialog(2);
    }
}
