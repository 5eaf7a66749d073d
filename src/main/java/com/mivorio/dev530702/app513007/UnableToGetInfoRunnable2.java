/*
 * Removes dialog 3 and shows a long toast, since duration 1 is Toast.LENGTH_LONG, saying track
 * info could not be fetched.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class UnableToGetInfoRunnable2 implements Runnable {

    final Audio83305 activity;

    @Override
    public final void run() {
        activity.removeDialog(3);
        Toast.makeText(
                activity,
                R.string.unable_to_get_track_info,
                1).show();
    }

    UnableToGetInfoRunnable2(Audio83305 audio83305) {
        activity = audio83305;
    }
}
