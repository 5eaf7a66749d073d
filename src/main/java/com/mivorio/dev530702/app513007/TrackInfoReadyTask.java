/*
 * Opens the track-info dialog for one item on Audio83259 with only the title and URL filled in.
 * Dialog 3 is removed and state and fields are reset first. Artist, album, year and shoutcast are
 * blanked, views refreshed, and then dialog 2 is shown.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoReadyTask implements Runnable {
    final Audio83259 audio;
    final AudioItem item;

    TrackInfoReadyTask(Audio83259 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        audio.resetTrackInfoState();
        audio.clearTrackInfoFields();
        audio.trackInfoTitle = item.getTitle();
        audio.trackInfoArtist = audio.trackInfoAlbum = audio.trackInfoYear = audio.trackInfoShoutcast = "";
        audio.trackInfoUrl = item.getUrl();
        audio.refreshTrackInfoViews();
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }
}
