/*
 * Receives loaded metadata for one AudioItem on Audio83260. It fills the track-info fields from
 * the item and the metadata, refreshes views, sets showingTrackInfo, and shows dialog 2 in place
 * of dialog 3.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallback9 implements MetadataListener2 {
    final Audio83260 audio;
    final AudioItem item;

    TrackInfoCallback9(Audio83260 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo info) {
        audio.removeDialog(3);
        audio.resetTrackInfoState();
        audio.trackInfoTitle = item.getTitle();
        // A null TrackInfo still opens the dialog. Artist, album and year are blank, and the title
        // and URL come from the item.
        if (info != null) {
            audio.trackInfoArtist = info.getArtist();
            audio.trackInfoAlbum = info.getAlbum();
            audio.trackInfoYear = info.getYear();
        } else {
            audio.trackInfoArtist = audio.trackInfoAlbum = audio.trackInfoYear = "";
        }
        // On this path the shoutcast field is always empty.
        audio.trackInfoShoutcast = "";
        audio.trackInfoUrl = item.getUrl();
        audio.refreshTrackInfoViews();
        audio.showingTrackInfo = true;
        audio.clearTrackInfoFields();
        audio.showDialog(2);
    }
}
