/*
 * Shows the info dialog for an item without loaded metadata. It removes dialog 3, clears the
 * request and stops the timer. It then takes the title and description from the item, blanks
 * artist, album, details and notes, and prepares and shows dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class ShowTrackInfoRunnable2 implements Runnable {
    final Audio83254 activity;
    final AudioItem item;

    ShowTrackInfoRunnable2(Audio83254 audio, AudioItem info) {
        activity = audio;
        item = info;
    }

    @Override
    public final void run() {
        // Remove the temp dialog and show more track info
        activity.removeDialog(3);
        activity.clearInfoRequest();
        activity.stopInfoTimer();

        activity.trackTitle = item.getTitle();

        activity.trackArtist = "";
        activity.trackAlbum = "";

        activity.trackDetails = "";
        activity.trackNotes = "";
        activity.trackDescription = item.getDescription();

        activity.prepareInfoDialog();

        // Show the dialog
        activity.infoDialogShown = true;

        activity.showDialog(2);
    }


}
