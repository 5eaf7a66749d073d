/*
 * Removes dialog 3 from Audio83254 and shows a long toast with the unable_to_get_track_info text;
 * the toast needs a thread with a Looper, usually the UI thread.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class TrackInfoErrorRunnable5 implements Runnable {
    final Audio83254 activity;

    TrackInfoErrorRunnable5(Audio83254 audio) {
        activity = audio;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);

        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
