/*
 * Removes dialog 3 from Audio83313 and shows the unable_to_get_track_info string as a long Toast.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class TrackInfoErrorTask implements Runnable {
   final Audio83313 activity;

   TrackInfoErrorTask(Audio83313 activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.removeDialog(3);
      Toast.makeText(this.activity, R.string.unable_to_get_track_info, 1).show();
   }
}
