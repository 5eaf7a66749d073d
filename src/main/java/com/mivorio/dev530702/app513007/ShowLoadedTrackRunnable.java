/*
 * Removes dialog 3, applies the loaded result to the activity's info fields, prepares and shows
 * dialog 2, then marks the item's key as shown.
 */
package com.mivorio.dev530702.app513007;

final class ShowLoadedTrackRunnable implements Runnable {
    final Audio83311 activity;
    final AudioItem item;
    final TrackInfo2 result;

    ShowLoadedTrackRunnable(Audio83311 activity, AudioItem item, TrackInfo2 result) {
        this.activity = activity;
        this.item = item;
        this.result = result;
    }

    @Override
    public void run() {
        activity.removeDialog(3);
        // Fields are applied before the dialog is prepared and shown, and the key is marked only
        // after the dialog is up.
        Audio83311.applyTrackInfo(activity, item, result);
        Audio83311.prepareInfoDialog(activity);
        activity.infoDialogShown = true;
        activity.showDialog(2);
        Audio83311.markInfoShown(activity, item.getKey());
    }
}
