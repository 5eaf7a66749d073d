/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string. Since it
 * touches the UI, it must run on the main thread.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class UnableToGetInfoRunnable implements Runnable {

    final Audio83302 activity;

    UnableToGetInfoRunnable(Audio83302 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info,
                Toast.LENGTH_LONG).show();
    }
}
