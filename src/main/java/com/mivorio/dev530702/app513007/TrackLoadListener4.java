/*
 * Passes a track result to Audio83276.handleTrackResult along with the item this listener was
 * created for. onError stores the failing URL in activity.errorTrackUrl only for codes -1 and -3.
 * Every other code leaves the activity unchanged.
 */
package com.mivorio.dev530702.app513007;

/**
 * Listener for the result of loading a track.
 */
final class TrackLoadListener4 implements TrackListener {
    final Audio83276 activity;
    final AudioItem item;

    TrackLoadListener4(final Audio83276 activity, final AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onTrackResult(final TrackInfo2 trackInfo) {
        Audio83276.handleTrackResult(activity, item, trackInfo);
    }

    @Override
    public final void onError(String trackUrl, int errorCode) {
        final String errorMessage = "onError: " + errorCode + " for: " + trackUrl;
        switch (errorCode) {
        case -1:
        case -3:
            activity.errorTrackUrl = trackUrl;
            break;
        }
    }
}
