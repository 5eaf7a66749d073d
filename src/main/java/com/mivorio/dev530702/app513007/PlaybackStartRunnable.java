/*
 * Delivers a resolved track result to the Audio83305 screen. It swaps dialog 3 for dialog 2 after
 * applying the result and refreshing the UI, then requests a cache load for the item's name.
 */
package com.mivorio.dev530702.app513007;

final class PlaybackStartRunnable implements Runnable {

    final Audio83305 activity;

    final AudioItem item;

    final TrackInfo2 result;

    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio83305.applyTrackResult(activity, item, result);
        Audio83305.refreshUi(activity);
        // Set before showDialog so the flag is already true while dialog 2 is up.
        activity.dialogShowing = true;
        activity.showDialog(2);
        Audio83305.requestCacheLoad(activity, item.getName());
    }

    PlaybackStartRunnable(Audio83305 audio83305, AudioItem audioitem, TrackInfo2 trackinfo2) {
        activity = audio83305;
        item = audioitem;
        result = trackinfo2;
    }
}
