/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string on
 * PlayerActivity.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class TrackInfoErrorRunnable implements Runnable {
   final PlayerActivity player;

   TrackInfoErrorRunnable(PlayerActivity player) {
      this.player = player;
   }

   @Override
   public final void run() {
      this.player.removeDialog(3);
      Toast.makeText(this.player, R.string.unable_to_get_track_info, 1).show();
   }
}
