/*
 * Reports a failed track-info lookup: it removes dialog 3 and shows the unable_to_get_track_info
 * message as a long toast (duration 1 is Toast.LENGTH_LONG).
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class Audio83284ShowTrackErrorRunnable implements Runnable {
   Audio83284ShowTrackErrorRunnable(Audio83284 player) {
      this.player = player;
   }

   @Override
   public final void run() {
      this.player.removeDialog(3);
      Toast.makeText(this.player, R.string.unable_to_get_track_info, 1).show();
   }

   final Audio83284 player;
}
