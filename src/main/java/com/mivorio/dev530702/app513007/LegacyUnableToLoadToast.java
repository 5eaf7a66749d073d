/*
 * Removes dialog 3 and shows a long toast with unable_to_get_track_info; Toast needs a Looper
 * thread, so run it on the UI thread.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class LegacyUnableToLoadToast implements Runnable {
    final Audio83310 activity;

    LegacyUnableToLoadToast(Audio83310 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
