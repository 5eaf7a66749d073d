/*
 * Opens dialog 2 for an item without metadata. It closes dialog 3 and clears the info and the sync
 * task, then sets only the item's name and URL and leaves every info field empty.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoFallbackRunnable4 implements Runnable
{
    @Override
    public final void run()
    {
        activity.removeDialog(3);
        // The reset comes first, so the values written below are not wiped.
        activity.resetInfo();
        activity.clearSyncTask();
        activity.itemName = item.getTitle();
        activity.infoTitle = "";
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoGenre = "";
        activity.itemUrl = item.getUrl();
        // The fields are set before prepareDialog, so it runs with them in place.
        activity.prepareDialog();
        activity.dialogShown = true;
        activity.showDialog(2);
    }


    TrackInfoFallbackRunnable4(PlayerActivityAlt playeractivity, AudioItem audioitem)
    {
        activity = playeractivity;
        item = audioitem;
    }


    private final PlayerActivityAlt activity;
    private final AudioItem item;
}
