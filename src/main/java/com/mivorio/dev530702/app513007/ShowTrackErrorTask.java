/*
 * Removes dialog 3 and shows a long toast saying track info could not be obtained.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class ShowTrackErrorTask implements Runnable {
    final Audio83258 activity;

    ShowTrackErrorTask(Audio83258 audio) {
        activity = audio;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(activity, R.string.unable_to_get_track_info, 1).show();
    }
}
