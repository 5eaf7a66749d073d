/*
 * Runs with a track result: it removes dialog 3, copies trackInfo into the activity via
 * applyTrackInfo, refreshes the track views, marks and shows dialog 2, and then starts loading
 * metadata for the item's URL. Metadata loading starts only after the dialog is requested.
 */
package com.mivorio.dev530702.app513007;

/**
 * Runnable to show dialog and start metadata load after track result.
 */
final class PlayTrackRunnable8 implements Runnable {
    final Audio83277 activity;
    final AudioItem item;
    final TrackInfo2 trackInfo;

    PlayTrackRunnable8(final Audio83277 activity, final AudioItem item, final TrackInfo2 trackInfo) {
        this.activity = activity;
        this.item = item;
        this.trackInfo = trackInfo;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio83277.applyTrackInfo(activity, item, trackInfo);
        Audio83277.updateTrackViews(activity);
        activity.infoDialogShown = true;
        activity.showDialog(2);

        // Trigger metadata load
        Audio83277.loadMetadata(activity, item.getUrl());
    }
}
