/*
 * Turns loaded metadata for one item into the Audio83254 info dialog. It first removes dialog 3
 * and clears the request. It then copies the track fields into the activity and prepares the
 * dialog. Last, it sets the shown flag, stops the timer and shows dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class InfoLoadCallback implements MetadataListener2 {
    final Audio83254 activity;
    final AudioItem item;

    InfoLoadCallback(Audio83254 audio, AudioItem info) {
        activity = audio;
        item = info;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo info) {
        // Remove the temp dialog and show more track info
        activity.removeDialog(3);
        activity.clearInfoRequest();

        // Copy information
        activity.trackTitle = item.getTitle();

        // A null info blanks artist, album and details instead of failing; the title and
        // description always come from the item, and the notes are always empty.
        if (info != null) {
            activity.trackArtist = info.getArtist();
            activity.trackAlbum = info.getAlbum();

            activity.trackDetails = info.getDetails();
        }
        else {
            activity.trackArtist = "";
            activity.trackAlbum = "";

            activity.trackDetails = "";
        }

        activity.trackNotes = "";
        activity.trackDescription = item.getDescription();

        // prepareInfoDialog runs only after every track field has been assigned, so it reads this
        // item's values and none left from an earlier item.
        activity.prepareInfoDialog();

        // Show the dialog
        activity.infoDialogShown = true;

        activity.stopInfoTimer();
        activity.showDialog(2);
    }
}
