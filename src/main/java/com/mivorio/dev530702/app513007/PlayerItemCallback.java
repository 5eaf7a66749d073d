/*
 * Passes the result of a track lookup for one item back to the owner: a loaded track is handed,
 * with that item, to an owner helper.
 */
package com.mivorio.dev530702.app513007;

final class PlayerItemCallback implements TrackListener {
    final Audio83294 audio;
    final AudioItem item;

    PlayerItemCallback(Audio83294 audio, AudioItem audioItem) {
        this.audio = audio;
        this.item = audioItem;
    }

    @Override
    public final void onTrackLoaded(TrackInfo2 trackInfo) {
        Audio83294.access$3700(this.audio, this.item, trackInfo);
    }

    @Override
    public final void onError(String errorMessage, int errorCode) {
        String errMsg = "onError: " + errorCode + " for: " + errorMessage;
        // Only codes -3 and -1 store the message as infoErrorSource. Any other code leaves the
        // earlier value.
        switch (errorCode) {
            case -3:
            case -1:
                audio.infoErrorSource = errorMessage;
            default:
        }
    }
}
