/*
 * Listener for one item's track load: a successful load forwards the item and result to the
 * activity's onTrackInfoReady, while an error with code -1 or -3 stores the error string in
 * errorKey; other codes are ignored.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadHandler implements TrackListener {
    final AudioItem item;
    final Audio83281 activity;
    TrackLoadHandler(Audio83281 audio83281, AudioItem audioitem) {
        activity = audio83281;
        item = audioitem;
    }
    @Override
    public final void onError(String s, int i) {
        (new StringBuilder("onError: ")).append(i).append(" for: ").append(s);
        switch (i) {
            case -3:
            case -1:
                activity.errorKey = s;
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTrackLoaded(TrackInfo2 trackInfo) {
        Audio83281.onTrackInfoReady(activity, item, trackInfo);
    }
}
