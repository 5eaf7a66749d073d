/*
 * Clears the info-dialog flag on an Audio83263 screen when the dialog is cancelled, so the screen
 * no longer treats it as shown.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class ResetFlagCancelListener implements DialogInterface.OnCancelListener {
    final Audio83263 activity;

    ResetFlagCancelListener(Audio83263 audio83263) {
        this.activity = audio83263;
    }

    public final void onCancel(DialogInterface dialog) {
        this.activity.infoDialogShown = false;
    }
}
