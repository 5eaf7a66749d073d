/*
 * Runs after a stream has loaded. It removes dialog 3, passes the item and its StreamInfo to
 * access$3200, runs access$4600, marks the info dialog as showing and shows dialog 2. It then
 * passes the item's URL to access$4100.
 */
package com.mivorio.dev530702.app513007;

final class PlayLoadedRunnable implements Runnable {

    final Audio83304 audio;
    final AudioItem item;
    final StreamInfo result;

    PlayLoadedRunnable(Audio83304 audio, AudioItem item, StreamInfo result) {
        this.audio = audio;
        this.item = item;
        this.result = result;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);

        Audio83304.access$3200(audio, item, result);
        Audio83304.access$4600(audio);

        audio.trackInfoShowing = true;
        audio.showDialog(2);
        Audio83304.access$4100(audio, item.getUrl());
    }
}
