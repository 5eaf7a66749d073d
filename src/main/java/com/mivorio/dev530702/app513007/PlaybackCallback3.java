/*
 * Receives the outcome of a track lookup for one fixed track. A successful load is forwarded to
 * the activity together with that track. On error, some statuses record the failing URL on the
 * activity.
 */
package com.mivorio.dev530702.app513007;

final class PlaybackCallback3 implements TrackListener {

    final Audio83269 activity;
    final AudioItem track;

    PlaybackCallback3(Audio83269 activity, AudioItem track)
    {
        this.activity = activity;
        this.track = track;
    }

    public final void onTrackLoaded(TrackInfo2 trackobject)
    {
        // Passes the captured track along, because the callback itself receives only the loaded
        // object.
        activity.onTrackInfoLoaded(track, trackobject);
    }

    public final void onError(String trackurl, int status)
    {
            String message = "onError: " + status + " for: " + trackurl;
            switch(status)
            {
            default:
                break;

            // Only statuses -3 and -1 store trackurl in failedTrackUrl; every other status is
            // ignored.
            case -3: 
            case -1: 
                activity.failedTrackUrl = trackurl;
                break;
            }

    }
}
