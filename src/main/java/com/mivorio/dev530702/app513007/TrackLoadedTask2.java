/*
 * Shows loaded info for one item on Audio83261. It swaps dialog 3 for dialog 2 after applying the
 * item and TrackInfo2 and refreshing views. It then starts a prefetch by the item's key once the
 * dialog has been requested.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadedTask2 implements Runnable {
    final Audio83261 audio;
    final AudioItem item;
    final TrackInfo2 track;

    TrackLoadedTask2(Audio83261 audio, AudioItem item, TrackInfo2 track) {
        this.audio = audio;
        this.item = item;
        this.track = track;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        audio.applyTrackInfo(item, track);
        audio.refreshTrackInfoViews();
        audio.showingTrackInfo = true;
        audio.showDialog(2);
        audio.prefetchTrack(item.getKey());
    }
}
