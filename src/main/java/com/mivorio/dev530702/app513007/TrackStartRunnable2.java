/*
 * Removes dialog 3, applies the loaded result for item through applyTrackResult, refreshes the
 * display and shows dialog 2, then schedules a further update keyed by item.getKey(). The item and
 * result are fixed when the runnable is built.
 */
package com.mivorio.dev530702.app513007;

final class TrackStartRunnable2 implements Runnable {
    final Audio83274 audio;
    final AudioItem item;
    final TrackInfo2 result;

    TrackStartRunnable2(Audio83274 audio, AudioItem item, TrackInfo2 result) {
        this.audio = audio;
        this.item = item;
        this.result = result;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        Audio83274.applyTrackResult(audio, item, result);
        Audio83274.refreshDisplay(audio);
        audio.infoDialogShown = true;
        audio.showDialog(2);
        Audio83274.scheduleTrackUpdate(audio, item.getKey());
    }
}
