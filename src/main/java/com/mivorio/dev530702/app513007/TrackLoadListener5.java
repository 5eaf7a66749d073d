/*
 * Passes a loaded TrackInfo2 and its item to access$3700 of Audio83285. Errors with codes -3 or -1
 * store the failing URL in the player's errorUrl.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadListener5 implements TrackListener {
    final Audio83285 player;
    final AudioItem item;

    TrackLoadListener5(final Audio83285 player, final AudioItem item) {
        this.player = player;
        this.item = item;
    }

    @Override
    public final void onItemLoaded(final TrackInfo2 trackInfo) {
        Audio83285.access$3700(this.player, this.item, trackInfo);
    }

    @Override
    public final void onError(final String url, final int errorCode) {
        final String errorMessage = "onError: " + errorCode + " for: " + url;
        // Codes other than -3 and -1 fall through the switch and leave errorUrl unchanged.
        switch (errorCode) {
        case -3:
        case -1: {
            this.player.errorUrl = url;
            break;
        }
        }
    }
}
