/*
 * Removes dialog 3, applies a loaded track result for one item to Audio83307, refreshes the track
 * views and shows dialog 2. It then starts loading that item's artwork.
 */
package com.mivorio.dev530702.app513007;

/**
 * Runnable that applies a loaded track result and shows the track info dialog.
 */
final class TrackLoadRunnable implements Runnable {

    final Audio83307 audio;
    final AudioItem item;
    final TrackInfo2 trackResult;

    TrackLoadRunnable(Audio83307 audio, AudioItem item, TrackInfo2 trackResult) {
        this.audio = audio;
        this.item = item;
        this.trackResult = trackResult;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);

        // The result must be applied before updateTrackViews, so the views show the new values.
        Audio83307.applyTrackResult(
            audio,
            item,
            trackResult
        );

        Audio83307.updateTrackViews(audio);

        audio.trackInfoShown = true;

        audio.showDialog(2);

        // Artwork is requested only after the dialog is shown, using the id of the item captured
        // at construction.
        Audio83307.loadArtwork(audio, item.getId());
    }
}
