/*
 * Opens dialog 2 for an item of Audio83285 showing only its title and details. It first removes
 * dialog 3, calls access$5000 and access$5300, blanks artist, album, genre and notes, and calls
 * access$4600, then sets infoDialogShown before showing.
 */
package com.mivorio.dev530702.app513007;

final class TrackChangeRunnable implements Runnable {
    final Audio83285 player;
    final AudioItem item;

    TrackChangeRunnable(final Audio83285 player, final AudioItem item) {
        this.player = player;
        this.item = item;
    }

    @Override
    public final void run() {
        this.player.removeDialog(3);
        Audio83285.access$5000(this.player);
        Audio83285.access$5300(this.player);
        this.player.infoTitle = this.item.getTitle();
        this.player.infoArtist = "";
        this.player.infoAlbum = "";
        this.player.infoGenre = "";
        this.player.infoNotes = "";
        this.player.infoDetails = this.item.getDetails();
        Audio83285.access$4600(this.player);
        this.player.infoDialogShown = true;
        this.player.showDialog(2);
    }
}
