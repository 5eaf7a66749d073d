/*
 * Listens for a track load started for an Audio83284 item, and forwards a successful result to
 * onTrackLoaded together with the item.
 */
package com.mivorio.dev530702.app513007;

final class ItemLoadCallback implements TrackListener {
   ItemLoadCallback(Audio83284 player, AudioItem item) {
      this.player = player;
      this.item = item;
   }

   @Override
   public final void onError(String track, int code) {
      String message = "onError: " + code + " for: " + track;
      // Codes -3 and -1 record the failing track in errorTrack; every other code is ignored.
      switch(code) {
      case -3:
      case -1:
         this.player.errorTrack = track;
         return;
      default:
      }
   }

   @Override
   public final void onLoaded(TrackLoadResult result) {
      Audio83284.onTrackLoaded(this.player, this.item, result);
   }

   final AudioItem item;

   final Audio83284 player;
}
