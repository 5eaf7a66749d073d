/*
 * Clears the activity's dialogShowing flag when a dialog is cancelled, so the flag matches the
 * dialog being gone.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogCancelListener6 implements DialogInterface.OnCancelListener {
    final Audio83258 activity;

    DialogCancelListener6(Audio83258 audio) {
        activity = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.dialogShowing = false;
    }
}
