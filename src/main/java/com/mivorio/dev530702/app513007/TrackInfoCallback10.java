/*
 * Receives loaded metadata for one Audio83261 item. It closes dialog 3, fills the screen's
 * trackInfo fields and opens dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallback10 implements MetadataListener2 {
    final Audio83261 audio;
    final AudioItem item;


    TrackInfoCallback10(final Audio83261 audio, final AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(final TrackInfo trackInfo) {
        this.audio.removeDialog(3);
        Audio83261.access$5000(this.audio);
        this.audio.trackInfoTitle = this.item.getTitle();
        // A null TrackInfo leaves artist, album and year as empty strings instead of null. Title
        // and description come from the item in either case.
        if (trackInfo != null) {
            this.audio.trackInfoArtist = trackInfo.getArtist();
            this.audio.trackInfoAlbum = trackInfo.getAlbum();
            this.audio.trackInfoYear = trackInfo.getYear();
        } else {
            this.audio.trackInfoArtist = "";
            this.audio.trackInfoAlbum = "";
            this.audio.trackInfoYear = "";
        }
        // Genre is blank on every path, whatever the metadata holds.
        this.audio.trackInfoGenre = "";
        this.audio.trackInfoDescription = this.item.getDescription();
        Audio83261.access$4600(this.audio);
        // Set before showDialog(2), and cleared again by the dialog's click and cancel listeners.
        this.audio.trackInfoShown = true;
        Audio83261.access$5300(this.audio);
        this.audio.showDialog(2);
    }
}
