/*
 * Applies loaded track info to the activity, refreshes its views and opens dialog 2 with
 * trackDialogOpen set.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadedRunnable4 implements Runnable {
    final AudioItem item;
    final PlayerActivity2 activity;
    final TrackInfo2 trackInfo;

    TrackLoadedRunnable4(PlayerActivity2 activity, AudioItem item, TrackInfo2 trackInfo) {
        this.activity = activity;
        this.item = item;
        this.trackInfo = trackInfo;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        PlayerActivity2.applyTrackInfo(this.activity, this.item, this.trackInfo);
        PlayerActivity2.refreshViews(this.activity);
        this.activity.trackDialogOpen = true;
        this.activity.showDialog(2);
        // Further track info is requested by item id only after the dialog has been shown.
        PlayerActivity2.requestTrackInfo(this.activity, this.item.getId());
    }
}
