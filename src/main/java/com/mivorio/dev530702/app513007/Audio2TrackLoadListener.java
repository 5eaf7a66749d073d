/*
 * Listens for one AudioItem's stream load. Success passes the item and its StreamInfo to
 * Audio83304.access$3700; an error records the failing source only for selected codes.
 */
package com.mivorio.dev530702.app513007;

final class Audio2TrackLoadListener implements TrackListener {

    final Audio83304 audio;
    final AudioItem item;

    Audio2TrackLoadListener(Audio83304 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onLoaded(StreamInfo result) {
        Audio83304.access$3700(audio, item, result);
    }

    @Override
    public final void onError(String source, int errorCode) {
        String errorText = "onError: " + errorCode + " for: " + source;
        switch (errorCode) {
            // Only codes -3 and -1 store the source in failedSource. Any other code leaves the
            // previous value unchanged.
            case -3:
            case -1:
                audio.failedSource = source;
                break;

            default:
                break;
        }
    }
}
