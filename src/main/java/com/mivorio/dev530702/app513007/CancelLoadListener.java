/*
 * When the dialog is cancelled, cancels the activity's load task, resets the dialog and track info
 * and removes dialog 3; if no load task exists it does nothing at all.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelLoadListener implements DialogInterface.OnCancelListener {
    final Audio83258 activity;

    CancelLoadListener(Audio83258 audio) {
        activity = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (activity.loadTask != null) {
            // cancel(true) allows the worker thread to be interrupted if the task is mid-run.
            activity.loadTask.cancel(true);
            Audio83258.prepareDialog(activity);
            Audio83258.resetTrackInfo(activity);
            activity.removeDialog(3);
        }
    }
}
