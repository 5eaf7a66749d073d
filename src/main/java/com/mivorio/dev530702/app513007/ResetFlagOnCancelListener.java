/*
 * Clears Audio83275.infoDialogShowing when the dialog it is attached to is cancelled; this is its
 * only effect.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class ResetFlagOnCancelListener implements DialogInterface.OnCancelListener {

    ResetFlagOnCancelListener(Audio83275 ma) {
        this.activity = ma;
    }

    final Audio83275 activity;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.infoDialogShowing = false;
    }
}
