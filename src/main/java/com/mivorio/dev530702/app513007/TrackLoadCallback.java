/*
 * Listener for one AudioItem's track load. Success hands the item and the loaded track to
 * access$3700, and errors only record the url.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadCallback implements TrackListener {
   final PlayerActivity player;
   final AudioItem item;

   TrackLoadCallback(PlayerActivity player, AudioItem item) {
      this.player = player;
      this.item = item;
   }

   @Override
   public final void onError(String url, int code) {
      String message = "onError: " + code + " for: " + url;
      // Codes -3 and -1 store url in errorUrl; any other code leaves errorUrl unchanged.
      switch(code) {
      case -3:
      case -1:
         this.player.errorUrl = url;
      default:
      }
   }

   @Override
   public final void onTrackLoaded(TrackInfo2 track) {
      PlayerActivity.access$3700(this.player, this.item, track);
   }
}
