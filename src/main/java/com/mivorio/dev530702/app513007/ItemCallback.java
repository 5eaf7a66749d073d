/*
 * Track loading callback for an Audio83263 screen that forwards loaded track info together with
 * its item to the activity, and records the id of an item that failed with certain error codes.
 */
package com.mivorio.dev530702.app513007;

final class ItemCallback implements TrackListener {
    final Audio83263 activity;
    final AudioItem item;

    ItemCallback(Audio83263 audio83263, AudioItem audioItem) {
        this.activity = audio83263;
        this.item = audioItem;
    }

    public final void onTrackLoaded(TrackInfo2 info) {
        // Passes both the item captured at construction and the loaded info, so the activity knows
        // which entry the info belongs to.
        Audio83263.access$3700(this.activity, this.item, info);
    }

    public final void onItemError(String id, int type) {
        String message = "onError: " + type + " for: " + id;
        switch (type) {
            // Only codes -3 and -1 store the id in failedItemId; any other code leaves the
            // previously stored id unchanged.
            case -3:
            case -1:
                this.activity.failedItemId = id;
                break;
            default:
                break;
        }
    }
}
