/*
 * Receives loaded metadata for one item of Audio83285, removes dialog 3, calls access$5000, copies
 * title and details from the item and tag fields from the TrackInfo, then marks the info dialog
 * shown and opens dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class PlaylistLoadListener implements MetadataListener2 {
    final Audio83285 player;
    final AudioItem item;

    PlaylistLoadListener(final Audio83285 player, final AudioItem item) {
        this.player = player;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(final TrackInfo trackInfo) {
        this.player.removeDialog(3);
        Audio83285.access$5000(this.player);
        this.player.infoTitle = this.item.getTitle();
        // With no TrackInfo, artist, album and genre become empty strings. infoNotes is cleared in
        // every case, and access$4600 and access$5300 run before showDialog.
        if (trackInfo != null) {
            this.player.infoArtist = trackInfo.getArtist();
            this.player.infoAlbum = trackInfo.getAlbum();
            this.player.infoGenre = trackInfo.getGenre();
        }
        else {
            this.player.infoArtist = "";
            this.player.infoAlbum = "";
            this.player.infoGenre = "";
        }
        this.player.infoNotes = "";
        this.player.infoDetails = this.item.getDetails();
        Audio83285.access$4600(this.player);
        this.player.infoDialogShown = true;
        Audio83285.access$5300(this.player);
        this.player.showDialog(2);
    }
}
