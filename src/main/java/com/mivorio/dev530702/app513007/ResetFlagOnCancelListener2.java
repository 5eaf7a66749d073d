/*
 * Clears the activity's trackDialogOpen flag when the dialog this listener is attached to is
 * cancelled.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class ResetFlagOnCancelListener2 implements DialogInterface.OnCancelListener {
    final PlayerActivity activity;

    ResetFlagOnCancelListener2(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.trackDialogOpen = false;
    }
}
