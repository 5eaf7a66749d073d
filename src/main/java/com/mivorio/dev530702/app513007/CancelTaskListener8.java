/*
 * When the dialog is cancelled, cancels the activity's load task with interruption allowed, then
 * clears the loading state and track info and removes dialog 3; if no task exists, nothing
 * happens.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskListener8 implements DialogInterface.OnCancelListener {

    final Audio83279 activity;

    CancelTaskListener8(final Audio83279 activity) {
	this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
	if (activity.loadTask != null) {
	    activity.loadTask.cancel(true);
	    activity.clearLoadingState();
	    activity.resetTrackInfo();
	    activity.removeDialog(3);
	}
    }

}
