/*
 * Shows dialog 2 for item with only its title and path: it clears earlier info, empties the title,
 * artist, album and genre fields, refreshes the display and sets infoDialogShown.
 */
package com.mivorio.dev530702.app513007;

final class TrackStartRunnableOne implements Runnable {
    final Audio83273 audio;
    final AudioItem item;

    TrackStartRunnableOne(Audio83273 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        Audio83273.clearTrackInfo(audio);
        Audio83273.resetTrackState(audio);
        // Assigned after clearTrackInfo and resetTrackState run, so those calls cannot wipe these
        // values.
        audio.itemTitle = item.getTitle();
        audio.infoTitle = "";
        audio.infoArtist = "";
        audio.infoAlbum = "";
        audio.infoGenre = "";
        audio.itemPath = item.getPath();
        Audio83273.refreshDisplay(audio);
        audio.infoDialogShown = true;
        audio.showDialog(2);
    }
}
