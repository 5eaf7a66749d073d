/*
 * Clears the Audio83310 activity's infoDialogShown flag when the dialog is cancelled, for example
 * with the back key.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class LegacyOnCancelDismiss implements DialogInterface.OnCancelListener {
    final Audio83310 activity;

    LegacyOnCancelDismiss(Audio83310 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.infoDialogShown = false;
    }
}
