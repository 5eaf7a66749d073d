/*
 * Receives track load results for one AudioItem. A loaded TrackInfo2 is passed with the item to
 * access$3700, and error codes -3 or -1 record the uid as failedItemId.
 */
package com.mivorio.dev530702.app513007;

final class TrackCallback implements TrackListener {

    TrackCallback(Audio83275 ma, AudioItem i) {
        this.activity = ma;
        this.item = i;
    }

    final Audio83275 activity;
    final AudioItem item;

    @Override
    public final void onTrackLoaded(TrackInfo2 info) {
        Audio83275.access$3700(activity, item, info);
    }

    @Override
    public final void onError(String uid, int what) {
        String statmsg = "onError: " + what + " for: " + uid;

        // Any other code leaves failedItemId unchanged.
        switch (what) {
            case -3:
            case -1:
                activity.failedItemId = uid;
                break;
        }
    }
}
