/*
 * Shows track details for one item on an Audio83283. It drops dialog 3, applies the loaded
 * TrackInfo2, prepares and shows dialog 2 with dialogShowing set, then refreshes the cache entry
 * under the item's key.
 */
package com.mivorio.dev530702.app513007;

// Inner runnable to display track with loaded details
final class LoadTrackRunnable3 implements Runnable {
    final Audio83283 activity;
    final AudioItem item;
    final TrackInfo2 fullTrack;
    
    LoadTrackRunnable3(Audio83283 audio, AudioItem audioItem, TrackInfo2 track) {
        this.activity = audio;
        this.item = audioItem;
        this.fullTrack = track;
    }
    
    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Audio83283.applyTrackInfo(this.activity, this.item, this.fullTrack);
        Audio83283.prepareDialog(this.activity);
        this.activity.dialogShowing = true;
        this.activity.showDialog(2);
        Audio83283.refreshCache(this.activity, this.item.getKey());
    }
}
