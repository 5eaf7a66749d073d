/*
 * Fills the activity's track fields when metadata loading finishes and opens dialog 2. Title and
 * URI come from the item, artist, album and genre come from info, and comment is always blank.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallback16 implements MetadataListener2 {
    final AudioItem item;
    final PlayerActivity2 activity;

    TrackInfoCallback16(PlayerActivity2 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo info) {
        this.activity.removeDialog(3);
        PlayerActivity2.clearTrackState(this.activity);
        this.activity.trackTitle = this.item.getTitle();
        // A null info leaves artist, album and genre as empty strings rather than null.
        if (info != null) {
            this.activity.artist = info.getArtist();
            this.activity.album = info.getAlbum();
            this.activity.genre = info.getGenre();
        } else {
            this.activity.artist = "";
            this.activity.album = "";
            this.activity.genre = "";
        }
        this.activity.comment = "";
        this.activity.trackUri = this.item.getUri();
        PlayerActivity2.refreshViews(this.activity);
        this.activity.trackDialogOpen = true;
        // Playback UI is reset after the fields are set and just before the dialog opens.
        PlayerActivity2.resetPlaybackUi(this.activity);
        this.activity.showDialog(2);
    }
}
