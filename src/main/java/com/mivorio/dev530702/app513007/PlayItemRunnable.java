/*
 * Swaps dialog 3 for dialog 2 for one item. After two owner helpers run, the info fields take the
 * item's title and description, and infoDialogShown is set before the dialog is shown.
 */
package com.mivorio.dev530702.app513007;

final class PlayItemRunnable implements Runnable {
    final Audio83294 audio;
    final AudioItem item;

    PlayItemRunnable(Audio83294 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Audio83294.access$5000(this.audio);
        Audio83294.access$5300(this.audio);
        this.audio.infoTitle = this.item.getTitle();
        // Blanking these fields stops an earlier item's details from appearing.
        this.audio.infoArtist = "";
        this.audio.infoAlbum = "";
        this.audio.infoGenre = "";
        this.audio.infoComment = "";
        this.audio.infoDescription = this.item.getDescription();
        Audio83294.access$4600(this.audio);
        this.audio.infoDialogShown = true;
        this.audio.showDialog(2);
    }
}
