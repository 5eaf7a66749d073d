/*
 * Removes dialog 3 and shows a long unable_to_get_track_info toast, which needs a Looper thread.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class UnableToLoadToast implements Runnable {
	final Audio83311 activity;

	UnableToLoadToast(Audio83311 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.removeDialog(3);
		Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
