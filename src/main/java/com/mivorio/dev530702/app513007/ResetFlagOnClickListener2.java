/*
 * Any button click on the dialog this listener is attached to clears the activity's
 * trackDialogOpen flag.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class ResetFlagOnClickListener2 implements DialogInterface.OnClickListener {
    final PlayerActivity activity;

    ResetFlagOnClickListener2(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.trackDialogOpen = false;
    }
}
