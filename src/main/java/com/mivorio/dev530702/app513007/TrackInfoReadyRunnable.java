/*
 * Shows PlayerActivity's info dialog 2 using only what the AudioItem holds: the title and
 * description come from the item, while artist, album, genre and comment are set to empty strings.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoReadyRunnable implements Runnable {
   final PlayerActivity player;
   final AudioItem item;

   TrackInfoReadyRunnable(PlayerActivity player, AudioItem item) {
      this.player = player;
      this.item = item;
   }

   @Override
   public final void run() {
      // Dialog 3 is removed and access$5000 and access$5300 run before the fields are set;
      // access$4600 runs after them and before showDialog.
      this.player.removeDialog(3);
      PlayerActivity.access$5000(this.player);
      PlayerActivity.access$5300(this.player);
      this.player.infoTitle = this.item.getTitle();
      this.player.infoArtist = "";
      this.player.infoAlbum = "";
      this.player.infoGenre = "";
      this.player.infoComment = "";
      this.player.infoDescription = this.item.getDescription();
      PlayerActivity.access$4600(this.player);
      this.player.infoDialogShowing = true;
      this.player.showDialog(2);
   }
}
