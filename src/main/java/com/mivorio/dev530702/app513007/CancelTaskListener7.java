/*
 * When the dialog is cancelled, cancels the activity's infoTask, calls two Audio83275 helpers and
 * removes dialog 3. With no infoTask, nothing happens.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskListener7 implements DialogInterface.OnCancelListener {

    CancelTaskListener7(Audio83275 ma) {
        this.activity = ma;
    }

    final Audio83275 activity;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (activity.infoTask != null) {
            activity.infoTask.cancel(true);
            Audio83275.access$5300(activity);
            Audio83275.access$5000(activity);
            activity.removeDialog(3);
        }
    }
}
