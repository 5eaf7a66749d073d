/*
 * Fills the activity's info fields from loaded metadata and shows dialog 2. It removes dialog 3,
 * takes the title and description from the item and the artist, album and year from the TrackInfo,
 * and sets infoDialogShowing before showDialog.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallback15 implements MetadataListener2 {

    TrackInfoCallback15(Audio83275 ma, AudioItem i) {
        this.activity = ma;
        this.item = i;
    }

    final Audio83275 activity;
    final AudioItem item;

    @Override
    public final void onMetadataLoaded(TrackInfo cue) {
        activity.removeDialog(3);
        Audio83275.access$5000(activity);
        String tmp;
        activity.infoTitle = item.getTitle();
        // A null TrackInfo leaves artist, album and year empty, and the comment is blanked on
        // every call.
        if(cue != null) {
            tmp = cue.getArtist();
            activity.infoArtist = tmp;
            tmp = cue.getAlbum();
            activity.infoAlbum = tmp;
            tmp = cue.getYear();
            activity.infoYear = tmp;
        } else {
            activity.infoArtist = "";
            activity.infoAlbum = "";
            activity.infoYear = "";
        }
        activity.infoComment = "";
        activity.infoDescription = item.getDescription();
        Audio83275.access$4600(activity);
        activity.infoDialogShowing = true;
        Audio83275.access$5300(activity);
        activity.showDialog(2);
    }

}
