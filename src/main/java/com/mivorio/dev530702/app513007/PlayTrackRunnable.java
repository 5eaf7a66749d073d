/*
 * After a track loads, this removes dialog 3, passes the item and track to an owner helper, marks
 * the dialog shown and shows dialog 2, then passes the item's id to another helper.
 */
package com.mivorio.dev530702.app513007;

final class PlayTrackRunnable implements Runnable {
    final Audio83295 audio;
    final AudioItem item;
    final TrackInfo2 track;

    PlayTrackRunnable(Audio83295 audio, AudioItem item, TrackInfo2 track) {
        this.audio = audio;
        this.item = item;
        this.track = track;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Audio83295.access$3200(this.audio, this.item, this.track);
        Audio83295.access$4600(this.audio);
        this.audio.infoDialogShown = true;
        this.audio.showDialog(2);
        Audio83295.access$4100(this.audio, this.item.getId());
    }
}
