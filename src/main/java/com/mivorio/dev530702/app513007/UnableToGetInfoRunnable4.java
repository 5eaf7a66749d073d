/*
 * Removes dialog 3 from an Audio83282 and shows a long toast saying the track info could not be
 * retrieved.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class UnableToGetInfoRunnable4 implements Runnable {
    final Audio83282 activity;
    
    UnableToGetInfoRunnable4(Audio83282 audio) {
        this.activity = audio;
    }
    
    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Toast.makeText(this.activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
