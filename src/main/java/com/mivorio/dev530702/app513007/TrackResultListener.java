/*
 * Passes a loaded track for its item on to access$3700. On error it stores the track name in
 * failedTrackId for codes -3 and -1 only; other codes leave the activity unchanged.
 */
package com.mivorio.dev530702.app513007;

final class TrackResultListener implements TrackListener {

    final Audio83302 activity;
    final AudioItem item;

    TrackResultListener(Audio83302 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onTrackLoaded(TrackInfo2 trackInfo) {
        Audio83302.access$3700(this.activity, this.item, trackInfo);
    }

    @Override
    public final void onError(String trackName, int error) {
        String message = "onError: " + error + " for: " + trackName;
        switch (error) {
            case -3:
            case -1:
                this.activity.failedTrackId = trackName;
                break;
            default:
                break;
        }
    }
}
