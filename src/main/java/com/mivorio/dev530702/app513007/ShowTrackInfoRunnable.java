/*
 * Shows dialog 2 for an item without loaded metadata. Dialog 3 is removed and earlier track info
 * is cleared, then the fields are filled from the item alone.
 */
package com.mivorio.dev530702.app513007;

final class ShowTrackInfoRunnable implements Runnable {
    public final void run() {
        activity.removeDialog(3);
        PlayerActivity.resetTrackInfo(activity);
        PlayerActivity.clearTrackDialog(activity);
        activity.title = item.getTitle();
        // Only title and path come from the item. Artist, album, year and comment are blanked so
        // no earlier track's values remain.
        activity.artist = "";
        activity.album = "";
        activity.year = "";
        activity.comment = "";
        activity.path = item.getPath();
        PlayerActivity.updateControls(activity);
        activity.dialogShowing = true;
        activity.showDialog(2);
    }

    ShowTrackInfoRunnable(PlayerActivity playeractivity, AudioItem audioitem) {
        activity = playeractivity;
        item = audioitem;
    }

    final PlayerActivity activity;
    final AudioItem item;
}
