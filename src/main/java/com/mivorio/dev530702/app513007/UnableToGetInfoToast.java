/*
 * Closes dialog 3 on an Audio83283 and shows a long toast with the unable_to_get_track_info string
 * resource.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

// Inner runnable to show toast message
final class UnableToGetInfoToast implements Runnable {
    final Audio83283 activity;
    
    UnableToGetInfoToast(Audio83283 audio) {
        this.activity = audio;
    }
    
    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Toast.makeText(this.activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
