/*
 * Relays track-load callbacks for one AudioItem to the owning Audio83283, handing a successful
 * load to its static handleLoaded with the item.
 */
package com.mivorio.dev530702.app513007;

// Inner listener for cache item errors
final class CacheItemErrorListener implements TrackListener {
    final Audio83283 activity;
    final AudioItem item;
    
    CacheItemErrorListener(Audio83283 audio, AudioItem audioItem) {
        this.activity = audio;
        this.item = audioItem;
    }
    
    @Override
    public final void onTrackLoaded(TrackInfo2 track) {
        Audio83283.handleLoaded(this.activity, this.item, track);
    }
    
    @Override
    public final void onError(String errorMessage, int errorCode) {
        String msg = "onError: " + errorCode + " for: " + errorMessage;
        // Codes -3 and -1 alone record the message in errorItem; other codes leave it as it was.
        switch (errorCode) {
            case -3:
            case -1:
                this.activity.errorItem = errorMessage;
                break;
        }
    }
}
