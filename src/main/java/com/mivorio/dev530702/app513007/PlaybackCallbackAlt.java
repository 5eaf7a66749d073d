/*
 * Carries one AudioItem for a track lookup on Audio83307. It hands a loaded result to
 * handleTrackLoad together with that item, and for error codes -1 and -3 it records the failing id
 * in retryTrackId.
 */
package com.mivorio.dev530702.app513007;

/**
 * TrackListener that forwards loaded track details to Audio83307.
 */
final class PlaybackCallbackAlt implements TrackListener {

    final Audio83307 audio;
    final AudioItem item;

    PlaybackCallbackAlt(Audio83307 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onTrackLoaded(TrackInfo2 loadResult) {
        // Passing the stored item lets the handler match the result to the track that was
        // requested.
        Audio83307.handleTrackLoad(audio, item, loadResult);
    }

    @Override
    public final void onError(String id, int errorCode) {
        String msg = "onError: " + errorCode + " for: " + id;

        // Remember the track for error codes -1 and -3
        if (errorCode == -1) {
            audio.retryTrackId = id;
        } else {
            // Codes other than -1 and -3 do not change retryTrackId.
            switch (errorCode) {
                case -3:
                    audio.retryTrackId = id;
                    break;
                default:
                    break;
            }
        }
    }
}
