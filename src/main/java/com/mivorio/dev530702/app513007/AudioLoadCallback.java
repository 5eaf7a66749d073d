/*
 * Forwards the outcome of a track load to an Audio83254 activity: a ready result goes to
 * onTrackLoaded together with the item given at construction, and error codes -3 and -1 store the
 * track id in the activity's failedTrackId.
 */
package com.mivorio.dev530702.app513007;

// Callback instance used to load track details
final class AudioLoadCallback implements TrackListener {
    final AudioItem item;
    final Audio83254 activity;

    AudioLoadCallback(Audio83254 audio, AudioItem trackInfo) {
        activity = audio;
        item = trackInfo;
    }

    @Override
    public final void onItemReady(LoadResult result) {
        activity.onTrackLoaded(item, result);
    }

    @Override
    public final void onError(String trackId, int error) {
        String message = "onError: " + error + " for: " + trackId;

        // Any other error code leaves the activity untouched, so failedTrackId keeps whatever
        // value it had before.
        switch (error) {
            case -3:
            case -1:
                activity.failedTrackId = trackId;
                break;

            default:
                break;
        }
    }
}
