/*
 * Forwards a loaded track, with the item this callback was built for, to
 * Audio83310.onTrackInfoLoaded; errors may record the key that failed.
 */
package com.mivorio.dev530702.app513007;

final class LegacyTrackLoadCallback implements TrackListener {
    final Audio83310 activity;
    final AudioItem item;

    LegacyTrackLoadCallback(Audio83310 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onTrackLoaded(TrackInfo2 info) {
        Audio83310.onTrackInfoLoaded(activity, item, info);
    }

    @Override
    public void onError(String key, int code) {
        String str = "onError: " + code + " for: " + key;
        // Codes -1 and -3 store the key in failedTrackKey; -2 and any other code change nothing.
        switch (code) {
            case -3:
            case -1:
                activity.failedTrackKey = key;
                break;
            case -2:
                break;
        }
    }
}
