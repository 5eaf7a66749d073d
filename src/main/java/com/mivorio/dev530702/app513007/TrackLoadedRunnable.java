/*
 * Runs when track details are ready for PlayerActivity. It removes dialog 3, passes the item and
 * track to access$3200 and calls access$4600. It then sets infoDialogShowing, shows dialog 2, and
 * ends by calling access$4100 with the item's url.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadedRunnable implements Runnable {
   final PlayerActivity player;
   final AudioItem item;
   final TrackInfo2 track;

   TrackLoadedRunnable(PlayerActivity player, AudioItem item, TrackInfo2 track) {
      this.player = player;
      this.item = item;
      this.track = track;
   }

   @Override
   public final void run() {
      this.player.removeDialog(3);
      PlayerActivity.access$3200(this.player, this.item, this.track);
      PlayerActivity.access$4600(this.player);
      this.player.infoDialogShowing = true;
      this.player.showDialog(2);
      PlayerActivity.access$4100(this.player, this.item.getUrl());
   }
}
