/*
 * Fills Audio83274's info fields from the loaded metadata for item, or with empty strings when
 * info is null, then refreshes the display and shows dialog 2 in place of dialog 3. The genre is
 * always empty.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallbackTwo implements MetadataListener2 {
    final Audio83274 audio;
    final AudioItem item;

    TrackInfoCallbackTwo(Audio83274 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo info) {
        audio.removeDialog(3);
        Audio83274.clearTrackInfo(audio);

        // Set after clearTrackInfo runs, so that clear cannot wipe these values before
        // showDialog(2) reads them.
        audio.itemTitle = item.getTitle();
        if (info != null) {
            audio.infoTitle = info.getTitle();
            audio.infoArtist = info.getArtist();
            audio.infoAlbum = info.getAlbum();
        } else {
            audio.infoTitle = "";
            audio.infoArtist = "";
            audio.infoAlbum = "";
        }
        audio.infoGenre = "";
        audio.itemPath = item.getPath();

        Audio83274.refreshDisplay(audio);
        audio.infoDialogShown = true;
        Audio83274.resetTrackState(audio);
        audio.showDialog(2);
    }
}
