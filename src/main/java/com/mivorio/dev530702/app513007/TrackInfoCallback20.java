/*
 * When metadata arrives, closes dialog 3 and the loading indicator, fills the dialog fields from
 * the item and the metadata, and shows dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallback20 implements MetadataListener2 {
   final Audio83290 audio;
   final AudioItem item;
   
   TrackInfoCallback20(final Audio83290 audio, final AudioItem item) {
      this.audio = audio;
      this.item = item;
   }
   
   @Override
   public void onMetadataLoaded(TrackInfo info) {
      audio.removeDialog(3);
      audio.stopLoadingIndicator();
      
      audio.trackTitle = this.item.getTitle();
      // A null info blanks artist, album and year instead of keeping the previous track's values;
      // genre is blanked in both cases.
      if (info != null) {
         audio.trackArtist = info.getArtist();
         audio.trackAlbum = info.getAlbum();
         audio.trackYear = info.getYear();
      }
      else {
         audio.trackArtist = "";
         audio.trackAlbum = "";
         audio.trackYear = "";
      }
      
      audio.trackGenre = "";
      audio.trackPath = this.item.getPath();
      
      audio.updateTrackDialog();
      audio.trackDialogShown = true;
      // The info task is cleared after the fields are set and just before the dialog is shown.
      audio.clearTrackInfoTask();
      audio.showDialog(2);
   }
}
