/*
 * Shows dialog 2 for an item using only what the item itself holds. The title and path come from
 * the item, and artist, album, genre and year are left blank.
 */
package com.mivorio.dev530702.app513007;

final class Audio83284ResetTrackRunnable implements Runnable {
   Audio83284ResetTrackRunnable(Audio83284 player, AudioItem item) {
      this.player = player;
      this.item = item;
   }

   @Override
   public final void run() {
      this.player.removeDialog(3);
      Audio83284.hideLoading(this.player);
      // Fields are cleared first and written afterwards, so the values set below are the ones
      // refreshDialog reads.
      Audio83284.clearTrackFields(this.player);
      this.player.trackTitle = this.item.getTitle();
      this.player.artist = "";
      this.player.album = "";
      this.player.genre = "";
      this.player.year = "";
      this.player.path = this.item.getPath();
      Audio83284.refreshDialog(this.player);
      // The flag is set before showDialog, and the dismiss listeners clear it again.
      this.player.dialogShowing = true;
      this.player.showDialog(2);
   }

   final AudioItem item;

   final Audio83284 player;
}
