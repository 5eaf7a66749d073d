/*
 * Receives the result of loading one item's track. Success hands the item and TrackInfo2 to
 * storeTrackInfo, and an error may record the failing item id.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadCallback5 implements TrackListener {
    final AudioItem item;
    final PlayerActivity2 activity;

    TrackLoadCallback5(PlayerActivity2 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onTrackLoaded(TrackInfo2 trackInfo) {
        PlayerActivity2.storeTrackInfo(this.activity, this.item, trackInfo);
    }

    @Override
    public final void onLoadError(String itemId, int errorCode) {
        String message = "onError: " + errorCode + " for: " + itemId;
        // Only codes -1 and -3 store itemId in lastLoadError; other codes leave it unchanged.
        switch (errorCode) {
            case -3:
            case -1:
                this.activity.lastLoadError = itemId;
                break;
            default:
                break;
        }
    }
}
