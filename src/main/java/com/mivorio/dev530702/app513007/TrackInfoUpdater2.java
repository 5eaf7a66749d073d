/*
 * Shows the Audio83306 track info dialog from the item's own title and description. Artist, album,
 * year and comment are left empty. It removes dialog 3 first and then shows dialog 2.
 */
package com.mivorio.dev530702.app513007;

/**
 * Runnable that shows the track info dialog with only the item's own details.
 */
final class TrackInfoUpdater2 implements Runnable {

    final Audio83306 audio;
    final AudioItem item;

    TrackInfoUpdater2(Audio83306 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        // The previous track's info is cleared before this item's title and description are set.
        Audio83306.clearTrackInfo(audio);
        Audio83306.refreshTitle(audio);
        audio.infoTitle = item.getTitle();
        audio.infoArtist = "";
        audio.infoAlbum = "";
        audio.infoYear = "";
        audio.infoComment = "";
        audio.infoDescription = item.getDescription();
        Audio83306.updateTrackViews(audio);
        // The flag is set just before showDialog(2) and is reset by the dialog's dismiss
        // listeners.
        audio.trackInfoShown = true;
        audio.showDialog(2);
    }
}
