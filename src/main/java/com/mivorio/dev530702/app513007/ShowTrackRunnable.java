/*
 * Shows the info dialog for a track without loaded metadata. It removes dialog 3 and resets the
 * track fields and pending load. It fills the title and description from the item and leaves
 * artist, album, year and comment empty. It then refreshes the views and marks and shows dialog 2.
 */
package com.mivorio.dev530702.app513007;

/**
 * Runnable to show track info without metadata.
 */
final class ShowTrackRunnable implements Runnable {
    final Audio83276 activity;
    final AudioItem item;

    ShowTrackRunnable(final Audio83276 activity, final AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio83276.resetTrackFields(activity);
        Audio83276.resetPendingLoad(activity);
        activity.infoTitle = item.getTitle();
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoYear = "";
        activity.infoComment = "";
        activity.infoDescription = item.getDescription();
        Audio83276.updateTrackViews(activity);
        activity.infoDialogShown = true;
        activity.showDialog(2);
    }
}
