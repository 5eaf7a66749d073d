/*
 * Opens dialog 2 using only what the item provides. It removes dialog 3, clears track state and
 * playback UI, takes title and URI from the item and blanks the other fields.
 */
package com.mivorio.dev530702.app513007;

final class TrackFallbackRunnable2 implements Runnable {
    final AudioItem item;
    final PlayerActivity2 activity;

    TrackFallbackRunnable2(PlayerActivity2 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        PlayerActivity2.clearTrackState(this.activity);
        PlayerActivity2.resetPlaybackUi(this.activity);
        this.activity.trackTitle = this.item.getTitle();
        this.activity.artist = "";
        this.activity.album = "";
        this.activity.genre = "";
        this.activity.comment = "";
        this.activity.trackUri = this.item.getUri();
        PlayerActivity2.refreshViews(this.activity);
        // The flag is set before showDialog, so it is already true when the dialog appears.
        this.activity.trackDialogOpen = true;
        this.activity.showDialog(2);
    }
}
