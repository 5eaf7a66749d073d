/*
 * When metadata for one item arrives, this fills the owner's info fields and shows dialog 2 in
 * place of dialog 3. Title and description come from the item; artist, album and genre come from
 * the track.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallback implements MetadataListener2 {
    final Audio83294 audio;
    final AudioItem item;

    TrackInfoCallback(Audio83294 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo track) {
        this.audio.removeDialog(3);
        Audio83294.access$5000(this.audio);
        this.audio.infoTitle = this.item.getTitle();
        // A null track still leads to the dialog, with these three fields blanked instead of
        // keeping an earlier item's values.
        if (track != null) {
            this.audio.infoArtist = track.getArtist();
            this.audio.infoAlbum = track.getAlbum();
            this.audio.infoGenre = track.getGenre();
        } else {
            this.audio.infoArtist = "";
            this.audio.infoAlbum = "";
            this.audio.infoGenre = "";
        }
        this.audio.infoComment = "";
        this.audio.infoDescription = this.item.getDescription();
        Audio83294.access$4600(this.audio);
        this.audio.infoDialogShown = true;
        // This helper runs after infoDialogShown is set and just before showDialog.
        Audio83294.access$5300(this.audio);
        this.audio.showDialog(2);
    }
}
