/*
 * Clears the Audio83305 screen's dialogShowing flag when a dialog is cancelled, so the screen no
 * longer counts it as shown.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DismissCancelListener implements android.content.DialogInterface.OnCancelListener {

    final Audio83305 activity;

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        activity.dialogShowing = false;
    }

    DismissCancelListener(Audio83305 audio83305) {
        activity = audio83305;
    }
}
