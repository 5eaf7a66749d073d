/*
 * On run, replaces dialog 3 with dialog 2. It removes dialog 3, passes the item and its TrackInfo2
 * to access$3200, sets infoDialogShowing before showDialog(2), then calls access$4100 with the
 * item's id.
 */
package com.mivorio.dev530702.app513007;

final class PlayTrackRunnable7 implements Runnable {

    PlayTrackRunnable7(Audio83275 audio, AudioItem what, TrackInfo2 cue) {
        this.audio = audio;
        this.item = what;
        this.info = cue;
    }

    final Audio83275 audio;
    final AudioItem item;
    final TrackInfo2 info;

    @Override
    public final void run()   {
        audio.removeDialog(3);
        Audio83275.access$3200(audio, item, info);
        Audio83275.access$4600(audio);
        audio.infoDialogShowing = true;
        audio.showDialog(2);
        Audio83275.access$4100(audio, item.getId());
    }

}
