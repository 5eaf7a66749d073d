/*
 * Receives loaded metadata for an Audio83263 item, fills the screen's info fields from it and the
 * item, and replaces the loading dialog with the info dialog.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallback11 implements MetadataListener2
{
    final Audio83263 activity;
    final AudioItem item;

    TrackInfoCallback11(Audio83263 audio83263, AudioItem audioItem)
    {
        this.activity = audio83263;
        this.item = audioItem;
    }

    public final void onMetadataLoaded(TrackInfo trackInfo)
    {
        this.activity.removeDialog(3);
        Audio83263.access$5000(this.activity);
        this.activity.infoTitle = this.item.getTitle();
        // A null trackInfo still opens the dialog, showing the title and location with blank
        // artist, album and year.
        if(trackInfo != null)
        {
            this.activity.infoArtist = trackInfo.getArtist();
            this.activity.infoAlbum = trackInfo.getAlbum();
            this.activity.infoYear = trackInfo.getYear();
        } else
        {
            this.activity.infoArtist = "";
            this.activity.infoAlbum = "";
            this.activity.infoYear = "";
        }
        // The comment field is always blanked here, because it is not filled from the metadata.
        this.activity.infoComment = "";
        this.activity.infoLocation = this.item.getLocation();
        Audio83263.access$4600(this.activity);
        this.activity.infoDialogShown = true;
        // This hook runs after the flag is set but before showDialog(2), so it sees the dialog as
        // about to be shown.
        Audio83263.access$5300(this.activity);
        this.activity.showDialog(2);
    }
}
