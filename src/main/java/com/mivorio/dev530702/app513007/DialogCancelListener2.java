/*
 * Clears the activity's infoDialogShown flag when the dialog it is attached to is cancelled, for
 * example with the back key.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogCancelListener2 implements DialogInterface.OnCancelListener {

    final Audio83302 activity;

    DialogCancelListener2(Audio83302 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.infoDialogShown = false;
    }
}
