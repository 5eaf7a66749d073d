/*
 * Swaps dialog 3 for dialog 2 for one item. After two owner helpers run, the info fields take the
 * item's title and description, and infoDialogShown is set before the dialog is shown.
 */
package com.mivorio.dev530702.app513007;

final class ListPlayRunnable implements Runnable {
    final Audio83295 audio;
    final AudioItem item;

    ListPlayRunnable(Audio83295 audio, AudioItem audioItem) {
        this.audio = audio;
        this.item = audioItem;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Audio83295.access$5000(this.audio);
        Audio83295.access$5300(this.audio);
        this.audio.infoTitle = this.item.getTitle();
        // Artist, album, genre and comment are blanked, so values from an earlier item never show
        // up here.
        this.audio.infoArtist = "";
        this.audio.infoAlbum = "";
        this.audio.infoGenre = "";
        this.audio.infoComment = "";
        this.audio.infoDescription = this.item.getDescription();
        Audio83295.access$4600(this.audio);
        this.audio.infoDialogShown = true;
        this.audio.showDialog(2);
    }
}
