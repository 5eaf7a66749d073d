/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string, using the
 * activity as the toast's context.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class TrackInfoFailedTask implements Runnable {

    final Audio83279 activity;

    TrackInfoFailedTask(final Audio83279 activity) {
	this.activity = activity;
    }

    @Override
    public final void run() {
	activity.removeDialog(3);
	Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
