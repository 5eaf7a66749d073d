/*
 * Fills the activity's track info fields from the loaded metadata of one item, then opens dialog 2
 * in place of dialog 3.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallback19 implements MetadataListener2
{
    @Override
    public final void onMetadataLoaded(TrackInfo trackinfo)
    {
        activity.removeDialog(3);
        // The reset comes first, so the values written below are not wiped.
        activity.resetInfo();
        activity.itemName = item.getTitle();
        // With null metadata, title, artist and album are left empty; the genre is always empty
        // here.
        if (trackinfo != null)
        {
            activity.infoTitle = trackinfo.getTitle();
            activity.infoArtist = trackinfo.getArtist();
            activity.infoAlbum = trackinfo.getAlbum();
        } else
        {
            activity.infoTitle = "";
            activity.infoArtist = "";
            activity.infoAlbum = "";
        }
        activity.infoGenre = "";
        activity.itemUrl = item.getUrl();
        // The fields are set before prepareDialog, so it runs with them in place.
        activity.prepareDialog();
        activity.dialogShown = true;
        activity.clearSyncTask();
        activity.showDialog(2);
    }


    TrackInfoCallback19(PlayerActivityAlt playeractivity, AudioItem audioitem)
    {
        activity = playeractivity;
        item = audioitem;
    }


    private final PlayerActivityAlt activity;
    private final AudioItem item;
}
