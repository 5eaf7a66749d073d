/*
 * Closes dialog 3, applies a finished load result for one item to the activity, shows dialog 2 and
 * then starts playback of that item by its id.
 */
package com.mivorio.dev530702.app513007;

final class PlaybackStartRunnable4 implements Runnable
{
    @Override
    public final void run()
    {
        activity.removeDialog(3);
        // The result is applied before prepareDialog, so the preparation runs with the new values
        // in place.
        activity.applyLoadResult(item, result);
        activity.prepareDialog();
        activity.dialogShown = true;
        activity.showDialog(2);
        activity.playTrack(item.getId());
    }


    PlaybackStartRunnable4(PlayerActivityAlt playeractivity, AudioItem audioitem,
        LoadResult loadresult)
    {
        activity = playeractivity;
        item = audioitem;
        result = loadresult;
    }


    private final PlayerActivityAlt activity;
    private final AudioItem item;
    private final LoadResult result;
}
