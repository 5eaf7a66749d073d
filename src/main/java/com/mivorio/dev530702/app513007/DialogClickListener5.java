/*
 * Clears activity.infoDialogShown on any button click of the dialog it is attached to. The button
 * index is ignored, so every button has the same effect.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogClickListener5 implements DialogInterface.OnClickListener {
    final Audio83276 activity;

    DialogClickListener5(final Audio83276 activity) {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        activity.infoDialogShown = false;
    }
}
