/*
 * Opens dialog 2 for item with only its title and path on Audio83274: earlier info is cleared, the
 * metadata fields are emptied, the display is refreshed and infoDialogShown is set.
 */
package com.mivorio.dev530702.app513007;

final class TrackStartRunnableTwo implements Runnable {
    final Audio83274 audio;
    final AudioItem item;

    TrackStartRunnableTwo(Audio83274 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        Audio83274.clearTrackInfo(audio);
        Audio83274.resetTrackState(audio);
        // These come after the clear and reset calls, so the title and path set here survive until
        // showDialog(2).
        audio.itemTitle = item.getTitle();
        audio.infoTitle = "";
        audio.infoArtist = "";
        audio.infoAlbum = "";
        audio.infoGenre = "";
        audio.itemPath = item.getPath();
        Audio83274.refreshDisplay(audio);
        audio.infoDialogShown = true;
        audio.showDialog(2);
    }
}
