/*
 * Passes a loaded TrackInfo2 for its item to Audio83262.access$3700, and on an error records the
 * failing URL for some codes.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadListener22 implements TrackListener {
    final Audio83262 audio;
    final AudioItem item;


    TrackLoadListener22(final Audio83262 audio, final AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onLoaded(final TrackInfo2 trackInfo2) {
        Audio83262.access$3700(this.audio, this.item, trackInfo2);
    }

    @Override
    public final void onError(final String s, final int n) {
        final StringBuilder message = new StringBuilder().append("onError: ").append(n).append(" for: ").append(s);
        // Only codes -1 and -3 store s in failedTrackUrl. Every other code changes nothing.
        switch (n) {
            case -1:
            case -3: {
                this.audio.failedTrackUrl = s;
            }
            default: {}
        }
    }
}
