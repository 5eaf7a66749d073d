/*
 * Receives track metadata for an item and fills the player's dialog fields from it before showing
 * dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class Audio83284TrackInfoCallback implements TrackMetadataListener {
   Audio83284TrackInfoCallback(Audio83284 player, AudioItem item) {
      this.player = player;
      this.item = item;
   }

   @Override
   public final void onMetadataLoaded(TrackInfo info) {
      this.player.removeDialog(3);
      Audio83284.hideLoading(this.player);
      this.player.trackTitle = this.item.getTitle();
      // A null info leaves artist, album and genre blank instead of failing. Year is blank in both
      // cases, and title and path always come from the item.
      if(info != null) {
         this.player.artist = info.getArtist();
         this.player.album = info.getAlbum();
         this.player.genre = info.getGenre();
      } else {
         this.player.artist = "";
         this.player.album = "";
         this.player.genre = "";
      }

      this.player.year = "";
      this.player.path = this.item.getPath();
      Audio83284.refreshDialog(this.player);
      this.player.dialogShowing = true;
      // Here clearTrackFields runs after refreshDialog and the flag, whereas the reset runnable
      // clears before writing; keep this order in mind when moving the call.
      Audio83284.clearTrackFields(this.player);
      this.player.showDialog(2);
   }

   final AudioItem item;

   final Audio83284 player;
}
