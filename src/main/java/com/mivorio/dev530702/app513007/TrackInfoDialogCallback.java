/*
 * Turns loaded metadata for one AudioItem into the info dialog. It removes dialog 3, takes the
 * title and description from the item and the artist, album and genre from the TrackInfo, sets
 * trackInfoShowing and shows dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoDialogCallback implements TrackInfoListener {

    final Audio83303 audio;
    final AudioItem item;

    TrackInfoDialogCallback(Audio83303 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo trackInfo) {
        audio.removeDialog(3);
        Audio83303.access$5000(audio);

        audio.infoTitle = item.getTitle();
        // A null TrackInfo still opens the dialog, with artist, album and genre left blank instead
        // of failing.
        if (trackInfo != null) {
            audio.infoArtist = trackInfo.getArtist();
            audio.infoAlbum = trackInfo.getAlbum();
            audio.infoGenre = trackInfo.getGenre();
        } else {
            audio.infoArtist = "";
            audio.infoAlbum = "";
            audio.infoGenre = "";
        }
        audio.infoDetails = "";
        audio.infoDescription = item.getDescription();

        Audio83303.access$4600(audio);
        audio.trackInfoShowing = true;
        Audio83303.access$5300(audio);
        audio.showDialog(2);
    }
}
