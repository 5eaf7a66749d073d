/*
 * Receives metadata for one item on an Audio83282 and removes loading dialog 3. It copies title
 * and detail from the item, and album, artist and genre from the TrackInfo, into the activity,
 * then prepares and shows dialog 2.
 */
package com.mivorio.dev530702.app513007;

// Inner listener for TrackInfo callback
final class TrackInfoLoader implements MetadataListener2 {
    final Audio83282 activity;
    final AudioItem item;
    
    TrackInfoLoader(Audio83282 audio, AudioItem audioItem) {
        this.activity = audio;
        this.item = audioItem;
    }
    
    @Override
    public final void onMetadataLoaded(TrackInfo trackInfo) {
        this.activity.removeDialog(3);
        Audio83282.resetLoading(this.activity);
        this.activity.trackTitle = this.item.getTitle();
        // With null metadata the details dialog still opens, showing empty album, artist and
        // genre.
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
        Audio83282.prepareDialog(this.activity);
        this.activity.dialogShowing = true;
        Audio83282.resetState(this.activity);
        this.activity.showDialog(2);
    }
}
