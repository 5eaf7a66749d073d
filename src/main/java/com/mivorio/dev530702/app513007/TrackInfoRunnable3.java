package com.mivorio.dev530702.app513007;

/**
 * Opens dialog 2 with only the item's title and description after removing dialog 3. Artist,
 * album, year and genre are set to "".
 */
final class TrackInfoRunnable3 implements Runnable {
    final Audio83261 audio;
    final AudioItem item;


    TrackInfoRunnable3(final Audio83261 audio, final AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Audio83261.access$5000(this.audio);
        // Here both helpers run before the fields are filled, which is a different order from
        // TrackInfoCallback10.
        Audio83261.access$5300(this.audio);
        this.audio.trackInfoTitle = this.item.getTitle();
        this.audio.trackInfoArtist = "";
        this.audio.trackInfoAlbum = "";
        this.audio.trackInfoYear = "";
        this.audio.trackInfoGenre = "";
        this.audio.trackInfoDescription = this.item.getDescription();
        Audio83261.access$4600(this.audio);
        this.audio.trackInfoShown = true;
        this.audio.showDialog(2);
    }
}
