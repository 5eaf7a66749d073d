/*
 * When the dialog is cancelled, dialogShowing goes back to false, so the activity stops treating
 * its dialog as open.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class OnCancelResetListener implements DialogInterface.OnCancelListener {
    OnCancelResetListener(PlayerActivity playeractivity) {
        activity = playeractivity;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        activity.dialogShowing = false;
    }

    final PlayerActivity activity;
}
