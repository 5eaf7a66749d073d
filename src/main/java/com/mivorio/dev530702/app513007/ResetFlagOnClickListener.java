/*
 * Clears Audio83275.infoDialogShowing on any click in the dialog, whichever button was pressed.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class ResetFlagOnClickListener implements DialogInterface.OnClickListener {

    ResetFlagOnClickListener(Audio83275 ma) {
        this.activity = ma;
    }

    final Audio83275 activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int what) {
        activity.infoDialogShowing = false;
    }

}
