/*
 * Clears the activity's infoDialogShown flag when a button of the dialog it is attached to is
 * clicked, whatever the button index.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    final Audio83302 activity;

    DialogDismissListener(Audio83302 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.infoDialogShown = false;
    }
}
