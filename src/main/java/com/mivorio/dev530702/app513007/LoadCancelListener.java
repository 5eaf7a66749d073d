/*
 * When its dialog is cancelled and an info task exists, cancels that task with interruption
 * allowed, calls access$5300 and access$5000, and removes dialog 3. With no task, nothing happens.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class LoadCancelListener implements DialogInterface.OnCancelListener {

    final Audio83302 activity;

    LoadCancelListener(Audio83302 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.activity.infoTask != null) {
            this.activity.infoTask.cancel(true);
            Audio83302.access$5300(this.activity);
            Audio83302.access$5000(this.activity);
            this.activity.removeDialog(3);
        }
    }
}
