/*
 * On dialog cancel, interrupts and cancels the running info task, clears it, ends the info request
 * and removes dialog 3.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class TrackTaskCancelListener implements DialogInterface.OnCancelListener {

    TrackTaskCancelListener(Audio83311 activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        // With no task set the cancel has no effect.
        if (activity.infoTask != null) {
            activity.infoTask.cancel(true);
            Audio83311.clearInfoTask(activity);
            Audio83311.finishInfoRequest(activity);
            activity.removeDialog(3);
        }
    }

    private final Audio83311 activity;
}
