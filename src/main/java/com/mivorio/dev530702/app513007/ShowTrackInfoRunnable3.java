/*
 * Shows the info dialog for an Audio83263 item using only what the item itself carries, its title
 * and location, without loaded metadata.
 */
package com.mivorio.dev530702.app513007;

final class ShowTrackInfoRunnable3 implements Runnable {
    final Audio83263 activity;
    final AudioItem item;

    ShowTrackInfoRunnable3(Audio83263 audio83263, AudioItem audioItem) {
        this.activity = audio83263;
        this.item = audioItem;
    }

    public final void run() {
        // The loading dialog is removed and two activity hooks run before the info fields are
        // filled.
        this.activity.removeDialog(3);
        Audio83263.access$5000(this.activity);
        Audio83263.access$5300(this.activity);
        this.activity.infoTitle = this.item.getTitle();
        // Artist, album, year and comment are blanked so values left over from an earlier item are
        // not shown.
        this.activity.infoArtist = "";
        this.activity.infoAlbum = "";
        this.activity.infoYear = "";
        this.activity.infoComment = "";
        this.activity.infoLocation = this.item.getLocation();
        Audio83263.access$4600(this.activity);
        this.activity.infoDialogShown = true;
        this.activity.showDialog(2);
    }
}
