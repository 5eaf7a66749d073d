/*
 * Delivers a resolved track result to the Audio83306 screen. It swaps dialog 3 for dialog 2 after
 * applying the result and refreshing the UI, then requests a cache load for the item's name.
 */
package com.mivorio.dev530702.app513007;

final class PlaybackStartRunnableAlt implements Runnable {

    final Audio83306 activity;

    final AudioItem item;

    final TrackInfo2 result;

    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio83306.applyTrackResult(activity, item, result);
        Audio83306.refreshUi(activity);
        // Set before showDialog so the flag is already true while dialog 2 is up.
        activity.dialogShowing = true;
        activity.showDialog(2);
        Audio83306.requestCacheLoad(activity, item.getName());
    }

    PlaybackStartRunnableAlt(Audio83306 audio83306, AudioItem audioitem, TrackInfo2 trackinfo2) {
        activity = audio83306;
        item = audioitem;
        result = trackinfo2;
    }
}
