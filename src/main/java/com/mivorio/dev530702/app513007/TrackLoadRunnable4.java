/*
 * Opens the Audio83282 details dialog 2 for an item without loaded metadata. It removes dialog 3,
 * resets loading and state, takes title and detail from the item, blanks album, artist, genre and
 * extra, then prepares and shows the dialog.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadRunnable4 implements Runnable {
    final Audio83282 activity;
    final AudioItem item;
    
    TrackLoadRunnable4(Audio83282 audio, AudioItem audioItem) {
        this.activity = audio;
        this.item = audioItem;
    }
    
    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Audio83282.resetLoading(this.activity);
        Audio83282.resetState(this.activity);
        this.activity.trackTitle = this.item.getTitle();
        this.activity.album = "";
        this.activity.artist = "";
        this.activity.genre = "";
        this.activity.extra = "";
        this.activity.detail = this.item.getDetail();
        Audio83282.prepareDialog(this.activity);
        this.activity.dialogShowing = true;
        this.activity.showDialog(2);
    }
}
