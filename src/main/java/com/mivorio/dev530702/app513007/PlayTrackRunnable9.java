/*
 * Swaps dialog 3 for dialog 2 once a track result is in: it applies the item and track info to the
 * activity, resets the track display, sets dialogOpen, shows dialog 2 and starts loading the item
 * by id.
 */
package com.mivorio.dev530702.app513007;

final class PlayTrackRunnable9 implements Runnable {

    final AudioItem aitem;
    final TrackInfo2 callback;
    final Audio83281 activity;

    PlayTrackRunnable9(Audio83281 audio, AudioItem audioItem, TrackInfo2 trackInfo) {
        activity = audio;
        aitem = audioItem;
        callback = trackInfo;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio83281.applyLoadResult(activity, aitem, callback);
        Audio83281.resetTrackDisplay(activity);
        activity.dialogOpen = true;
        activity.showDialog(2);
        Audio83281.startLoading(activity, aitem.getId());
    }
}
