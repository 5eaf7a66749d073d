/*
 * Sends loaded track results for item to Audio83273.handleTrackLoaded. For errors, only codes -3
 * and -1 record the source in errorFile, and other codes are ignored.
 */
package com.mivorio.dev530702.app513007;

final class TrackCallbackOne implements TrackListener {
    final Audio83273 audio;
    final AudioItem item;

    TrackCallbackOne(Audio83273 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onTrackLoaded(TrackInfo2 result) {
        Audio83273.handleTrackLoaded(audio, item, result);
    }

    @Override
    public final void onError(String source, int code) {
        String errorMsg = "onError: " + code + " for: " + source;
        switch (code) {
            case -3:
            case -1:
                audio.errorFile = source;
                break;
        }
    }
}
