/*
 * Cancelling the attached dialog clears the activity's dialogOpen flag, the same effect
 * PlayerClickListener has on a click.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class PlayerCancelListener implements DialogInterface.OnCancelListener {
    final Audio83280 activity;
    PlayerCancelListener(Audio83280 audio83280) {
        activity = audio83280;
    }
    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.dialogOpen = false;
    }
}
