/*
 * Swaps dialog 3 for dialog 2 once a track result arrives. The item and result go to
 * handleTrackLoad and the controls are refreshed. dialogShowing is set before showDialog(2), and
 * details are then loaded by the item's key.
 */
package com.mivorio.dev530702.app513007;

final class ShowTrackDialogRunnable implements Runnable {
    public final void run() {
        activity.removeDialog(3);
        PlayerActivity.handleTrackLoad(activity, item, result);
        PlayerActivity.updateControls(activity);
        activity.dialogShowing = true;
        activity.showDialog(2);
        PlayerActivity.loadTrackDetails(activity, item.getKey());
    }

    ShowTrackDialogRunnable(PlayerActivity playeractivity, AudioItem audioitem, TrackInfo2 trackinfo2) {
        activity = playeractivity;
        item = audioitem;
        result = trackinfo2;
    }

    final PlayerActivity activity;
    final AudioItem item;
    final TrackInfo2 result;
}
