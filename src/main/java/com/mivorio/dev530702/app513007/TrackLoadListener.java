/*
 * Receives track load callbacks for one item. Results go to handleTrackResult with that item, and
 * error codes may record a message on the activity.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadListener implements TrackListener {
    public final void onError(String s, int i) {
        String message = "onError: " + i + " for: " + s;
        // Only codes -3 and -1 store s in errorMessage. Any other code leaves it unchanged.
        switch (i) {
        default:
            break;

        case -3:
        case -1:
            activity.errorMessage = s;
            break;
        }
    }

    public final void onTrackLoaded(TrackInfo2 trackinfo2) {
        PlayerActivity.handleTrackResult(activity, item, trackinfo2);
    }

    TrackLoadListener(PlayerActivity playeractivity, AudioItem audioitem) {
        activity = playeractivity;
        item = audioitem;
    }

    final PlayerActivity activity;
    final AudioItem item;
}
