/*
 * Passes a loaded track result for its item to Audio83305.handleTrackResolved and records load
 * errors on the screen.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadCallback2 implements TrackListener {

    final Audio83305 activity;

    final AudioItem item;

    @Override
    public final void onTrackLoaded(TrackInfo2 trackinfo2) {
        Audio83305.handleTrackResolved(activity, item, trackinfo2);
    }

    @Override
    public final void onError(String s, int i) {
        String s1 = (new StringBuilder()).append("onError: ").append(
                i).append(" for: ").append(s).toString();
        // Only codes -1 and -3 store the message in errorMessage; any other code leaves the
        // previous message untouched.
        switch (i) {
            default:
                break;

            case -1:
            case -3:
                activity.errorMessage = s;
                break;
        }
    }

    TrackLoadCallback2(Audio83305 audio83305, AudioItem audioitem) {
        activity = audio83305;
        item = audioitem;
    }
}
