/*
 * Runs once track details are available for PlaylistActivity. It removes dialog 3, passes the item
 * and track to access$3200 and calls access$4600. It then marks the info dialog as showing, opens
 * dialog 2, and finally calls access$4100 with the item's url.
 */
package com.mivorio.dev530702.app513007;

final class PlaylistTrackLoadedRunnable implements Runnable {
   final PlaylistActivity player;
   final AudioItem item;
   final TrackInfo2 track;

   PlaylistTrackLoadedRunnable(PlaylistActivity player, AudioItem item, TrackInfo2 track) {
      this.player = player;
      this.item = item;
      this.track = track;
   }

   @Override
   public final void run() {
      this.player.removeDialog(3);
      PlaylistActivity.access$3200(this.player, this.item, this.track);
      PlaylistActivity.access$4600(this.player);
      this.player.infoDialogShowing = true;
      this.player.showDialog(2);
      PlaylistActivity.access$4100(this.player, this.item.getUrl());
   }
}
