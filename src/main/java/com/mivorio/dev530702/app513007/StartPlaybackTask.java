/*
 * Removes dialog 3, sets the item as the playlist item, calls preparePlayer, marks the activity as
 * preparing, shows dialog 2 and starts buffering updates for the item's URL, in that order.
 */
package com.mivorio.dev530702.app513007;

final class StartPlaybackTask implements Runnable {
    final AudioItem item;
    final Audio83250 activity;
    final TrackInfo2 source;

    StartPlaybackTask(Audio83250 arg, AudioItem audioItem, TrackInfo2 trackInfo) {
        activity = arg;
        item = audioItem;
        source = trackInfo;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio83250.setPlaylistItem(activity, item, source);
        Audio83250.preparePlayer(activity);
        activity.preparing = true;
        activity.showDialog(2);
        Audio83250.startBufferingUpdate(activity, item.getUrl());
    }
}
