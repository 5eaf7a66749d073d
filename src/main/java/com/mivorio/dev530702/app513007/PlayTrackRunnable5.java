/*
 * Replaces dialog 3 with the track info dialog 2. It passes the item and its loaded TrackInfo2 to
 * access$3200, sets trackInfoShown, shows dialog 2, then calls access$4100 with the item's URL.
 */
package com.mivorio.dev530702.app513007;

final class PlayTrackRunnable5 implements Runnable {
    final Audio83262 audio;
    final TrackInfo2 result;
    final AudioItem item;


    PlayTrackRunnable5(final Audio83262 audio, final AudioItem item, final TrackInfo2 result) {
        this.audio = audio;
        this.item = item;
        this.result = result;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Audio83262.access$3200(this.audio, this.item, this.result);
        Audio83262.access$4600(this.audio);
        // The flag is set before showDialog(2), and the click and cancel listeners clear it again.
        this.audio.trackInfoShown = true;
        this.audio.showDialog(2);
        Audio83262.access$4100(this.audio, this.item.getUrl());
    }
}
