/*
 * When its dialog is cancelled, cancels the activity's running info task, interrupting it if
 * running, clears the task and item fields and removes dialog 3.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class TrackInfoProgressCancelListener implements DialogInterface.OnCancelListener {
	final Audio83291 activity;

	TrackInfoProgressCancelListener(Audio83291 activity) {
		this.activity = activity;
	}
	
	@Override public void onCancel(DialogInterface dialog) {
		// A second cancel finds infoTask null and does nothing.
		if (activity.infoTask != null) {
			activity.infoTask.cancel(true);
			activity.infoTask = null;
			activity.infoItem = null;
			activity.removeDialog(3);
		}
	}
}
