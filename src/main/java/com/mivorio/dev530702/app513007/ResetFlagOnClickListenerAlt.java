/*
 * A click on any button of the attached dialog sets the activity's trackDialogOpen flag to false.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class ResetFlagOnClickListenerAlt implements DialogInterface.OnClickListener {
    final PlayerActivity2 activity;

    ResetFlagOnClickListenerAlt(PlayerActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.trackDialogOpen = false;
    }
}
