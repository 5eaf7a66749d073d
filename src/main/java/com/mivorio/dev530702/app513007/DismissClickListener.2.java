/*
 * Clears the Audio83305 screen's dialogShowing flag when a dialog button is clicked, so the screen
 * no longer counts it as shown.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {

    final Audio83305 activity;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.dialogShowing = false;
    }

    DismissClickListener(Audio83305 audio83305) {
        activity = audio83305;
    }
}
