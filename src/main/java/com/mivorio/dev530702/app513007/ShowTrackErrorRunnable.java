/*
 * Closes dialog 3 and shows a long toast saying the track info could not be fetched.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class ShowTrackErrorRunnable implements Runnable {
    public final void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, 1).show();
    }

    ShowTrackErrorRunnable(PlayerActivity playeractivity) {
        activity = playeractivity;
    }

    final PlayerActivity activity;
}
