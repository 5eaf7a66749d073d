/*
 * Closes dialog 3 and shows the unable_to_get_track_info string as a toast on the activity.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class TrackinfoerrorRunnableAlt2 implements Runnable {
    final Audio83269 activity;

    TrackinfoerrorRunnableAlt2(Audio83269 audio)
    {
        activity = audio;
    }

    public final void run()
    {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, 1).show();
    }
}
