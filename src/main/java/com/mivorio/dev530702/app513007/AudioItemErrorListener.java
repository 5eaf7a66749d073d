/*
 * Relays track-load callbacks for one AudioItem to the owning Audio83282, passing a successful
 * load to its static handleLoaded together with the item.
 */
package com.mivorio.dev530702.app513007;

// Inner listener for item load errors
final class AudioItemErrorListener implements TrackListener {
    final Audio83282 audioActivity;
    final AudioItem item;
    
    AudioItemErrorListener(Audio83282 audio, AudioItem audioItem) {
        this.audioActivity = audio;
        this.item = audioItem;
    }
    
    @Override
    public final void onTrackLoaded(TrackInfo2 track) {
        Audio83282.handleLoaded(this.audioActivity, this.item, track);
    }
    
    @Override
    public final void onError(String errorMessage, int errorCode) {
        String errorMsg = "onError: " + errorCode + " for: " + errorMessage;
        // Only codes -3 and -1 store the message in errorItem; any other code leaves the previous
        // value in place.
        switch (errorCode) {
            case -3:
            case -1:
                this.audioActivity.errorItem = errorMessage;
                break;
        }
    }
}
