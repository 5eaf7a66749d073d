/*
 * Track callback for Audio83291. It forwards a loaded track, paired with the item it was created
 * for, to postTrackInfo, and on error it may record the failing url.
 */
package com.mivorio.dev530702.app513007;

final class StreamInfoListener implements TrackListener {
    final Audio83291 audio;
    final AudioItem item;

    StreamInfoListener(Audio83291 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onTrackLoaded(final TrackInfo2 track) {
        // The item captured at construction travels with the result.
        audio.postTrackInfo(item, track);
    }

    @Override
    public final void onError(final String url, final int status) {
        // Only statuses -3 and -1 keep the url in lastBadStatusUrl; every other status is dropped.
        switch (status) {
            case -3:
            case -1:
                audio.lastBadStatusUrl = url;
                return;
            default:
                return;
        }
    }
}
