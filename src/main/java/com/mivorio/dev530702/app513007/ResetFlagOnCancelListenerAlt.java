/*
 * Cancelling the dialog this listener is attached to sets trackDialogOpen on the activity back to
 * false.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class ResetFlagOnCancelListenerAlt implements DialogInterface.OnCancelListener {
    final PlayerActivity2 activity;

    ResetFlagOnCancelListenerAlt(PlayerActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.trackDialogOpen = false;
    }
}
