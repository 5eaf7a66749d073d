/*
 * Handles the metadata result for one AudioItem on Audio83307. It removes dialog 3, rebuilds the
 * track info fields from the item and any metadata, updates the views and title, and then shows
 * dialog 2.
 */
package com.mivorio.dev530702.app513007;

/**
 * Fills in and shows the track info dialog once the metadata has been loaded.
 */
final class TrackInfoCallbackAlt implements MetadataListener2 {

    final Audio83307 audio;
    final AudioItem item;

    TrackInfoCallbackAlt(Audio83307 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo info) {
        audio.removeDialog(3);
        // Clearing first ensures that fields not set below cannot carry over from a previous
        // track.
        Audio83307.clearTrackInfo(audio);
        audio.infoTitle = item.getTitle();
        // When the metadata is null, artist, album and year fall back to empty strings, and the
        // dialog still opens.
        if (info != null) {
            audio.infoArtist = info.getArtist();
            audio.infoAlbum = info.getAlbum();
            audio.infoYear = info.getYear();
        } else {
            audio.infoArtist = "";
            audio.infoAlbum = "";
            audio.infoYear = "";
        }
        audio.infoComment = "";
        audio.infoDescription = item.getDescription();
        Audio83307.updateTrackViews(audio);
        // trackInfoShown is set to true before the dialog opens; the cancel and OK listeners set
        // it back to false.
        audio.trackInfoShown = true;
        Audio83307.refreshTitle(audio);
        audio.showDialog(2);
    }
}
