/*
 * Closes dialog 3 and clears the load state, then fills the track fields from the item alone, with
 * title and duration set and artist, album, year and info blank, resets the display and shows
 * dialog 2 with dialogOpen set.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoFallbackRunnable3 implements Runnable {

    final AudioItem aitem;
    final Audio83281 activity;

    TrackInfoFallbackRunnable3(Audio83281 audio, AudioItem audioItem) {
        activity = audio;
        aitem = audioItem;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio83281.clearLoadState(activity);
        Audio83281.cancelLoading(activity);
        activity.trackTitle = aitem.getTitle();
        activity.artistName = "";
        activity.albumName = "";
        activity.trackYear = "";
        activity.trackInfo = "";
        activity.trackDuration = aitem.getDuration();
        Audio83281.resetTrackDisplay(activity);
        activity.dialogOpen = true;
        activity.showDialog(2);
    }
}
