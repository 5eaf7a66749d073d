/*
 * Removes dialog 3, hands the item and track info to access$3200, and runs access$4600. It then
 * sets infoDialogShown, shows dialog 2 and gives the item id to access$4100.
 */
package com.mivorio.dev530702.app513007;

final class PlayTrackRunnable2 implements Runnable {

    final Audio83302 activity;
    final AudioItem item;
    final TrackInfo2 trackInfo;

    PlayTrackRunnable2(Audio83302 activity, AudioItem audioItem, TrackInfo2 trackInfo) {
        this.activity = activity;
        this.item = audioItem;
        this.trackInfo = trackInfo;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Audio83302.access$3200(this.activity, this.item, this.trackInfo);
        Audio83302.access$4600(this.activity);
        this.activity.infoDialogShown = true;
        this.activity.showDialog(2);
        Audio83302.access$4100(this.activity, this.item.getId());
    }
}
