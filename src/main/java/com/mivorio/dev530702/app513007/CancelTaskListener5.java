/*
 * Cancels the pending info task when the Audio83263 loading dialog is dismissed, runs two activity
 * hooks, and removes dialog 3.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskListener5 implements DialogInterface.OnCancelListener {
    final Audio83263 activity;

    CancelTaskListener5(Audio83263 audio83263) {
        this.activity = audio83263;
    }

    public final void onCancel(DialogInterface dialog) {
        // The whole cleanup is skipped when infoTask is null, including the removal of dialog 3.
        if (this.activity.infoTask != null) {
            this.activity.infoTask.cancel(true);
            Audio83263.access$5300(this.activity);
            Audio83263.access$5000(this.activity);
            this.activity.removeDialog(3);
        }
    }
}
