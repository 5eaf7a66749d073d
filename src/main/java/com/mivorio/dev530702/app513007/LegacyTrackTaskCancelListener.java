/*
 * When the dialog is cancelled, cancels the running info task with interruption, clears it, ends
 * the info request and removes dialog 3.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class LegacyTrackTaskCancelListener implements DialogInterface.OnCancelListener {

    LegacyTrackTaskCancelListener(Audio83310 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With no task set, a cancel does nothing at all.
        if (activity.infoTask != null) {
            activity.infoTask.cancel(true);
            Audio83310.clearInfoTask(activity);
            Audio83310.finishInfoRequest(activity);
            activity.removeDialog(3);
        }
    }

    private final Audio83310 activity;
}
