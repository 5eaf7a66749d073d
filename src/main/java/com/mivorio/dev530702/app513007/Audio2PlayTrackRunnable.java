/*
 * Shows dialog 2 for a track using only what the AudioItem holds. It removes dialog 3, runs two
 * helpers, fills the info fields from the item and then shows the dialog.
 */
package com.mivorio.dev530702.app513007;

final class Audio2PlayTrackRunnable implements Runnable {

    final Audio83304 audio;
    final AudioItem item;

    Audio2PlayTrackRunnable(Audio83304 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        Audio83304.access$5000(audio);
        Audio83304.access$5300(audio);

        // All six info fields are reset here, so no value from an earlier track survives. Only the
        // title and description come from the item.
        audio.infoTitle = item.getTitle();
        audio.infoArtist = "";
        audio.infoAlbum = "";
        audio.infoGenre = "";
        audio.infoDetails = "";
        audio.infoDescription = item.getDescription();
        Audio83304.access$4600(audio);

        audio.trackInfoShowing = true;
        audio.showDialog(2);
    }
}
