/*
 * Receives loaded metadata for one AudioItem and fills PlayerActivity's info fields, then shows
 * dialog 2 after removing dialog 3.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallback2 implements MetadataListener2 {
   final PlayerActivity player;
   final AudioItem item;

   TrackInfoCallback2(PlayerActivity player, AudioItem item) {
      this.player = player;
      this.item = item;
   }

   @Override
   public final void onMetadataLoaded(TrackInfo info) {
      this.player.removeDialog(3);
      PlayerActivity.access$5000(this.player);
      this.player.infoTitle = this.item.getTitle();
      // A null info sets artist, album and genre to empty strings rather than null; the comment is
      // always cleared, and the title and description always come from the item.
      if(info != null) {
         this.player.infoArtist = info.getArtist();
         this.player.infoAlbum = info.getAlbum();
         this.player.infoGenre = info.getGenre();
      } else {
         this.player.infoArtist = "";
         this.player.infoAlbum = "";
         this.player.infoGenre = "";
      }

      this.player.infoComment = "";
      this.player.infoDescription = this.item.getDescription();
      PlayerActivity.access$4600(this.player);
      // The order is access$4600, then setting infoDialogShowing, then access$5300, and only then
      // showDialog(2).
      this.player.infoDialogShowing = true;
      PlayerActivity.access$5300(this.player);
      this.player.showDialog(2);
   }
}
