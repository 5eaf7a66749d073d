/*
 * Copies metadata into Audio83314's track dialog fields and opens dialog 2. Dialog 3 is removed
 * and access$5000 called first. Title and path come from the item, artist, album and year from the
 * TrackInfo, and the comment is cleared. access$5300 follows the flag update, right before
 * showDialog.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallbackAlt implements MetadataListener {
   final Audio83314 activity;
   final AudioItem item;

   TrackInfoCallbackAlt(Audio83314 activity, AudioItem item) {
      this.activity = activity;
      this.item = item;
   }

   @Override
   public final void onMetadataLoaded(TrackInfo info) {
      this.activity.removeDialog(3);
      Audio83314.access$5000(this.activity);
      this.activity.trackTitle = this.item.getTitle();
      // With null info, artist, album and year become empty strings and info is never
      // dereferenced.
      if(info != null) {
         this.activity.artistName = info.getArtist();
         this.activity.albumName = info.getAlbum();
         this.activity.yearText = info.getYear();
      } else {
         this.activity.artistName = "";
         this.activity.albumName = "";
         this.activity.yearText = "";
      }

      this.activity.trackComment = "";
      this.activity.trackPath = this.item.getPath();
      Audio83314.access$4600(this.activity);
      this.activity.trackDialogShown = true;
      Audio83314.access$5300(this.activity);
      this.activity.showDialog(2);
   }
}
