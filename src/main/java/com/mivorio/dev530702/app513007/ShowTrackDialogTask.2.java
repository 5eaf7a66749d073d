/*
 * Opens dialog 2 for an item with only its name and path filled in, after removing dialog 3;
 * artist, album, genre and extra are blanked after resetTrackInfo and prepareDialog have run.
 */
package com.mivorio.dev530702.app513007;

final class ShowTrackDialogTask implements Runnable {
    final Audio83258 activity;
    final AudioItem item;

    ShowTrackDialogTask(Audio83258 audio, AudioItem audioItem) {
        this.activity = audio;
        this.item = audioItem;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio83258.resetTrackInfo(activity);
        Audio83258.prepareDialog(activity);
        activity.itemName = this.item.getName();
        activity.artist = "";
        activity.album = "";
        activity.genre = "";
        activity.extra = "";
        activity.path = this.item.getPath();
        // Labels are refreshed only after every field is set, so the dialog shows this item's
        // values.
        Audio83258.refreshDialogLabels(activity);
        activity.dialogShowing = true;
        activity.showDialog(2);
    }
}
