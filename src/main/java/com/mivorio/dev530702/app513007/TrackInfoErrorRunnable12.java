/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string; no load state
 * on the activity is changed.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class TrackInfoErrorRunnable12 implements Runnable {
    final Audio83281 activity;
    TrackInfoErrorRunnable12(Audio83281 audio83281) {
        activity = audio83281;
    }
    @Override
    public final void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, 1).show();
    }
}
