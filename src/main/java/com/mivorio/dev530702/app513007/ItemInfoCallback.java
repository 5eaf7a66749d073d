/*
 * Receives loaded metadata for one item and shows it in dialog 2 of the activity after removing
 * dialog 3. Name and path come from the item, artist, album and genre from the TrackInfo, and
 * extra is always blank.
 */
package com.mivorio.dev530702.app513007;

final class ItemInfoCallback implements MetadataListener2 {
    final Audio83258 activity;
    final AudioItem item;

    ItemInfoCallback(Audio83258 audio, AudioItem audioItem) {
        this.activity = audio;
        this.item = audioItem;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo info) {
        activity.removeDialog(3);
        Audio83258.resetTrackInfo(activity);
        activity.itemName = this.item.getName();
        // A null info still opens the dialog, with empty artist, album and genre.
        if (info != null) {
            activity.artist = info.getArtist();
            activity.album = info.getAlbum();
            activity.genre = info.getGenre();
        } else {
            activity.artist = "";
            activity.album = "";
            activity.genre = "";
        }

        activity.extra = "";
        activity.path = this.item.getPath();
        // Labels are refreshed after every field is set and before showDialog, so the dialog is
        // built from this item's values.
        Audio83258.refreshDialogLabels(activity);
        activity.dialogShowing = true;
        Audio83258.prepareDialog(activity);
        activity.showDialog(2);
    }
}
