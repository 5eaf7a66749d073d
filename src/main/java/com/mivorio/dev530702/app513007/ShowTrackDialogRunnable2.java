/*
 * Closes dialog 3 and opens dialog 2 for PlayerActivity2 after a track load. It passes the item
 * and result to handleTrackLoad, updates controls and sets dialogShowing before showing. Finally
 * it starts loading details for the item's key.
 */
package com.mivorio.dev530702.app513007;

final class ShowTrackDialogRunnable2 implements Runnable {
    public final void run() {
        activity.removeDialog(3);
        PlayerActivity2.handleTrackLoad(activity, item, result);
        PlayerActivity2.updateControls(activity);
        activity.dialogShowing = true;
        activity.showDialog(2);
        PlayerActivity2.loadTrackDetails(activity, item.getKey());
    }

    ShowTrackDialogRunnable2(PlayerActivity2 playeractivity2, AudioItem audioitem, TrackInfo2 trackinfo2) {
        activity = playeractivity2;
        item = audioitem;
        result = trackinfo2;
    }

    final PlayerActivity2 activity;
    final AudioItem item;
    final TrackInfo2 result;
}
