/*
 * Shows Audio83283 dialog 2 for an item using only its own title and detail. Dialog 3 is removed,
 * loading and state are reset, and album, artist, genre and extra are cleared; prepareDialog runs
 * before dialogShowing is set and the dialog is shown.
 */
package com.mivorio.dev530702.app513007;

// Inner runnable to show track dialog
final class TrackLoadTask implements Runnable {
    final Audio83283 activity;
    final AudioItem item;
    
    TrackLoadTask(Audio83283 audio, AudioItem audioItem) {
        this.activity = audio;
        this.item = audioItem;
    }
    
    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Audio83283.resetLoading(this.activity);
        Audio83283.resetState(this.activity);
        this.activity.trackTitle = this.item.getTitle();
        this.activity.album = "";
        this.activity.artist = "";
        this.activity.genre = "";
        this.activity.extra = "";
        this.activity.detail = this.item.getDetail();
        Audio83283.prepareDialog(this.activity);
        this.activity.dialogShowing = true;
        this.activity.showDialog(2);
    }
}
