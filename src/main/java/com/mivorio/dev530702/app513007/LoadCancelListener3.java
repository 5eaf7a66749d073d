/*
 * When the dialog is cancelled, cancels the running loadTask with interruption allowed, resets the
 * pending load and track fields, and removes dialog 3. Nothing happens when no task is set.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

/**
 * Cancel listener for pending load dialog.
 */
final class LoadCancelListener3 implements DialogInterface.OnCancelListener {
    final Audio83276 activity;

    LoadCancelListener3(final Audio83276 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (activity.loadTask != null) {
            activity.loadTask.cancel(true);
            Audio83276.resetPendingLoad(activity);
            Audio83276.resetTrackFields(activity);
            activity.removeDialog(3);
        }
    }
}
