/*
 * When the dialog is cancelled while an info task exists, it cancels that task with interruption
 * allowed, stops the info timer, clears the pending request and removes dialog 3.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogCancelTaskListener implements DialogInterface.OnCancelListener {
    final Audio83254 activity;

    DialogCancelTaskListener(Audio83254 audio) {
        activity = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // With no info task, cancelling does nothing here, so dialog 3 is not removed by this
        // listener.
        if (activity.infoTask != null) {
            // Cancel the request
            activity.infoTask.cancel(true);
            activity.stopInfoTimer();

            activity.clearInfoRequest();
            activity.removeDialog(3);
        }
    }
}
