/*
 * After a track result arrives it removes dialog 3, applies the item and track info to the
 * activity, resets the track display, sets dialogOpen, shows dialog 2 and then starts loading by
 * the item's id.
 */
package com.mivorio.dev530702.app513007;

final class PlaylistPlayTrackRunnable implements Runnable {
    final AudioItem item;
    final TrackInfo2 trackInfo;
    final Audio83282 activity;
    PlaylistPlayTrackRunnable(Audio83282 audio83282, AudioItem audioitem, TrackInfo2 info) {
        activity = audio83282;
        item = audioitem;
        trackInfo = info;
    }
    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio83282.applyLoadResult(activity, item, trackInfo);
        Audio83282.resetTrackDisplay(activity);
        activity.dialogOpen = true;
        activity.showDialog(2);
        Audio83282.startLoading(activity, item.getId());
    }
}
