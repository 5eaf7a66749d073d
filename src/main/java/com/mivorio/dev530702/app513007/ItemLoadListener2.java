/*
 * Forwards a loaded track to the activity's static onTrackLoaded along with the item this listener
 * was created for, and records the key of a failed load.
 */
package com.mivorio.dev530702.app513007;

final class ItemLoadListener2 implements TrackListener {
    final Audio83259 activity;
    final AudioItem item;

    ItemLoadListener2(Audio83259 audio, AudioItem audioItem) {
        this.activity = audio;
        this.item = audioItem;
    }

    @Override
    public final void onTrackLoaded(TrackInfo2 callback) {
        Audio83259.onTrackLoaded(this.activity, this.item, callback);
    }

    @Override
    public final void onError(String key, int errCode) {
        String message = "onError: " + errCode + " for: " + key;
        // Only error codes -3 and -1 store the key in errorItem; any other code leaves errorItem
        // holding its previous value.
        switch(errCode) {
            case -3:
            case -1:
                this.activity.errorItem = key;
                break;
            default:
                break;
        }
    }
}
