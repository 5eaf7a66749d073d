/*
 * Shows dialog 2 with only the item's title and path. Artist, album, year and genre are blanked,
 * after dialog 3 is removed and the loading state is cleared.
 */
package com.mivorio.dev530702.app513007;

final class ShowTrackInfoRunnable4 implements Runnable {
   final Audio83290 audio;
   final AudioItem item;
   
   ShowTrackInfoRunnable4(final Audio83290 audio, final AudioItem item) {
      this.audio = audio;
      this.item = item;
   }
   
   @Override
   public void run() {
      audio.removeDialog(3);
      
      // Set dialog fields and show it
      audio.stopLoadingIndicator();
      audio.clearTrackInfoTask();
      
      audio.trackTitle = this.item.getTitle();
      // The blanks overwrite any values left from a previously shown track.
      audio.trackArtist = "";
      audio.trackAlbum = "";
      audio.trackYear = "";
      audio.trackGenre = "";
      audio.trackPath = this.item.getPath();
      
      audio.updateTrackDialog();
      audio.trackDialogShown = true;
      audio.showDialog(2);
   }
}
