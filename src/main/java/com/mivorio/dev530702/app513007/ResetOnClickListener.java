/*
 * A click on any dialog button resets dialogShowing to false, so the activity no longer treats its
 * dialog as open.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class ResetOnClickListener implements DialogInterface.OnClickListener {
    ResetOnClickListener(PlayerActivity playeractivity) {
        activity = playeractivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.dialogShowing = false;
    }

    final PlayerActivity activity;
}
