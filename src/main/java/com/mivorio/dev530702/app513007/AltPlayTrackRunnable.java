/*
 * Removes dialog 3, passes the item and its track info to access$3200, and calls access$4600. It
 * then marks the info dialog as shown, shows dialog 2 and passes the item id to access$4100.
 */
package com.mivorio.dev530702.app513007;

final class AltPlayTrackRunnable implements Runnable {

    final Audio83303 activity;
    final AudioItem item;
    final TrackInfo2 trackInfo;

    AltPlayTrackRunnable(Audio83303 activity, AudioItem audioItem, TrackInfo2 trackInfo) {
        this.activity = activity;
        this.item = audioItem;
        this.trackInfo = trackInfo;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Audio83303.access$3200(this.activity, this.item, this.trackInfo);
        Audio83303.access$4600(this.activity);
        this.activity.infoDialogShown = true;
        this.activity.showDialog(2);
        Audio83303.access$4100(this.activity, this.item.getId());
    }
}
