/*
 * Replaces the loading dialog with the track info dialog on an Audio83263 screen, passing the item
 * and its info to the activity before showing dialog 2 and then calling a hook with the item's
 * key.
 */
package com.mivorio.dev530702.app513007;

final class PlayTrackRunnable6 implements Runnable {
    final Audio83263 activity;
    final AudioItem item;
    final TrackInfo2 info;

    PlayTrackRunnable6(Audio83263 audio83263, AudioItem audioItem, TrackInfo2 trackInfo2) {
        this.activity = audio83263;
        this.item = audioItem;
        this.info = trackInfo2;
    }

    public final void run() {
        // The loading dialog goes first, so only the info dialog remains on screen.
        this.activity.removeDialog(3);
        Audio83263.access$3200(this.activity, this.item, this.info);
        Audio83263.access$4600(this.activity);
        // The flag is raised before the dialog is shown; the reset listeners clear it again when
        // the dialog is closed.
        this.activity.infoDialogShown = true;
        this.activity.showDialog(2);
        Audio83263.access$4100(this.activity, this.item.getKey());
    }
}
