/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string, using the
 * activity as its context.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class UnableToGetInfoRunnable3 implements Runnable {

    UnableToGetInfoRunnable3(Audio83275 ma) {
        this.activity = ma;
    }

    final Audio83275 activity;

    @Override
    public final void run() {
        activity.removeDialog(3);
        Toast msg = Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG);
        msg.show();
    }
}
