/*
 * Cancelling the dialog stops a running refresh task and clears the track dialog and track info.
 * It then removes dialog 3. With no task set, it does nothing.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskDialogListener implements DialogInterface.OnCancelListener {
    CancelTaskDialogListener(PlayerActivity playeractivity) {
        activity = playeractivity;
    }

    public final void onCancel(DialogInterface dialoginterface) {
        if (activity.refreshTask != null) {
            // true allows the task's thread to be interrupted rather than only flagged.
            activity.refreshTask.cancel(true);
            PlayerActivity.clearTrackDialog(activity);
            PlayerActivity.resetTrackInfo(activity);
            activity.removeDialog(3);
        }
    }

    final PlayerActivity activity;
}
