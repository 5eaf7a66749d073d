/*
 * Clears activity.infoDialogShown when the dialog it is attached to is cancelled, just as
 * DialogClickListener5 does on a click.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogCancelListener8 implements DialogInterface.OnCancelListener {
    final Audio83276 activity;

    DialogCancelListener8(final Audio83276 activity) {
        this.activity = activity;
    }

    public final void onCancel(final DialogInterface dialogInterface) {
        activity.infoDialogShown = false;
    }
}
