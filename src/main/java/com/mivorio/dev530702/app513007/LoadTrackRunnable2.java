/*
 * Applies a finished track load to Audio83255 when it runs. It removes dialog 3 and passes the
 * item and result to applyTrackInfo. It then prepares and shows dialog 2 with infoDialogShown set,
 * and finally calls loadTrackInfo with the item's id.
 */
package com.mivorio.dev530702.app513007;

final class LoadTrackRunnable2 implements Runnable {
    final Audio83255 activity;
    final AudioItem item;
    final LoadResult result;

    LoadTrackRunnable2(Audio83255 audio, AudioItem trackInfo, LoadResult loadResult) {
        activity = audio;
        item = trackInfo;
        result = loadResult;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        activity.applyTrackInfo(item, result);
        activity.prepareInfoDialog();
        activity.infoDialogShown = true;
        activity.showDialog(2);
        activity.loadTrackInfo(item.getId());
    }
}
