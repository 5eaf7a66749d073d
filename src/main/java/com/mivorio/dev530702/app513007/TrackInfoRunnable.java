/*
 * Runs once a track lookup has finished: it gives the activity the item and its fetched details,
 * and marks the info dialog as showing before opening it.
 */
package com.mivorio.dev530702.app513007;

/**
 * Swaps dialog 3 for dialog 2 with the loaded track details.
 */
final class TrackInfoRunnable implements Runnable {
    final Audio83291 audio;
    final AudioItem item;
    final TrackInfo2 track;

    TrackInfoRunnable(Audio83291 audio, AudioItem item, TrackInfo2 track) {
        this.audio = audio;
        this.item = item;
        this.track = track;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        audio.setTrackInfo(item, track);
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }
}
