/*
 * Takes loaded metadata for one item and shows it in dialog 2, after removing dialog 3 and ending
 * the info request. Title and description come from the item; artist, album and genre come from
 * the metadata.
 */
package com.mivorio.dev530702.app513007;

final class LegacyTrackInfoCallback implements MetadataListener2 {

    LegacyTrackInfoCallback(Audio83310 activity, AudioItem audioItem) {
        this.activity = activity;
        this.audioItem = audioItem;
    }

    @Override
    public void onMetadataLoaded(TrackInfo info) {
        activity.removeDialog(3);
        Audio83310.finishInfoRequest(activity);
        activity.infoTitle = audioItem.getTitle();
        // A null result blanks artist, album and genre instead of failing, so the dialog still
        // opens with title and description.
        if (info != null) {
            activity.infoArtist = info.getArtist();
            activity.infoAlbum = info.getAlbum();
            activity.infoGenre = info.getGenre();
        } else {
            activity.infoArtist = "";
            activity.infoAlbum = "";
            activity.infoGenre = "";
        }
        activity.infoComment = "";
        activity.infoDescription = audioItem.getDescription();
        Audio83310.prepareInfoDialog(activity);
        activity.infoDialogShown = true;
        Audio83310.clearInfoTask(activity);
        activity.showDialog(2);
    }

    private final Audio83310 activity;
    private final AudioItem audioItem;
}
