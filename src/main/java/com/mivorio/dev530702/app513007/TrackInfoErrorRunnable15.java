/*
 * Removes dialog 3 and shows a long toast, with the activity as its context, saying the track info
 * could not be fetched.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class TrackInfoErrorRunnable15 implements Runnable {
   final Audio83290 audio;
   
   TrackInfoErrorRunnable15(final Audio83290 audio) {
      this.audio = audio;
   }
   
   @Override
   public void run() {
      audio.removeDialog(3);
      Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
   }
}
