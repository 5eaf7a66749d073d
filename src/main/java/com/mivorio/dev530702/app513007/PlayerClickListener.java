/*
 * Any button click on the dialog, whatever its which value, only clears the activity's dialogOpen
 * flag.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class PlayerClickListener implements DialogInterface.OnClickListener {
    final Audio83280 activity;
    PlayerClickListener(Audio83280 audio83280) {
        activity = audio83280;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dialogOpen = false;
    }
}
