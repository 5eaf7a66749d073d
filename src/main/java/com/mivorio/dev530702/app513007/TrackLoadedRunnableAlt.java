/*
 * Removes dialog 3, applies the loaded track info, refreshes views and shows dialog 2 with
 * trackDialogOpen already true.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadedRunnableAlt implements Runnable {
    final AudioItem item;
    final PlayerActivity3 activity;
    final TrackInfo2 trackInfo;

    TrackLoadedRunnableAlt(PlayerActivity3 activity, AudioItem item, TrackInfo2 info) {
        this.activity = activity;
        this.item = item;
        this.trackInfo = info;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        PlayerActivity3.applyTrackInfo(this.activity, this.item, this.trackInfo);
        PlayerActivity3.refreshViews(this.activity);
        this.activity.trackDialogOpen = true;
        this.activity.showDialog(2);
        // The follow-up request by item id runs after the dialog is shown.
        PlayerActivity3.requestTrackInfo(this.activity, this.item.getId());
    }
}
