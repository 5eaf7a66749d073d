/*
 * Hands a loaded result for item to Audio83274.handleTrackLoaded; on error, codes -3 and -1 store
 * the source in errorFile and any other code leaves it unchanged.
 */
package com.mivorio.dev530702.app513007;

final class TrackCallbackTwo implements TrackListener {
    final Audio83274 audio;
    final AudioItem item;

    TrackCallbackTwo(Audio83274 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onTrackLoaded(TrackInfo2 result) {
        Audio83274.handleTrackLoaded(audio, item, result);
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
