/*
 * Shows a track whose info has finished loading: removes dialog 3, applies the info to the
 * activity, refreshes labels, opens dialog 2 and reports the item's key through onTrackShown.
 */
package com.mivorio.dev530702.app513007;

final class ShowLoadedTrackTask implements Runnable {
    final Audio83259 activity;
    final TrackInfo2 callback;
    final AudioItem item;

    ShowLoadedTrackTask(Audio83259 audio, AudioItem audioItem, TrackInfo2 trackInfo) {
        this.activity = audio;
        this.item = audioItem;
        this.callback = trackInfo;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio83259.applyTrackInfo(activity, this.item, this.callback);
        Audio83259.refreshDialogLabels(activity);
        activity.dialogShowing = true;
        activity.showDialog(2);
        // onTrackShown runs after showDialog, so the dialog has already been requested when it is
        // called.
        Audio83259.onTrackShown(activity, this.item.getKey());
    }
}
