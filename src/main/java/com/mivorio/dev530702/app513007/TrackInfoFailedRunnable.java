/*
 * Opens the track-info dialog with fallback content after loading failed for one item on
 * Audio83291. Dialog 3 is removed, the info task and item are dropped, and only the title and
 * description come from the item. Artist, album, year and shoutcast are set to empty strings.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoFailedRunnable implements Runnable {
    final Audio83291 audio;
    final AudioItem item;

    TrackInfoFailedRunnable(Audio83291 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        audio.infoTask = null;
        audio.infoItem = null;
        audio.trackInfoTitle = item.getTitle();
        audio.trackInfoArtist = audio.trackInfoAlbum = audio.trackInfoYear = audio.trackInfoShoutcast = "";
        audio.trackInfoDescription = item.getDescription();
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }
}
