/*
 * Clears the activity's dialogShowing flag when any button of a dialog is pressed, whichever
 * button it was.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogClickListener3 implements DialogInterface.OnClickListener {
    final Audio83258 activity;

    DialogClickListener3(Audio83258 audio) {
        activity = audio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dialogShowing = false;
    }
}
