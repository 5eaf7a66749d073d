/*
 * When the dialog is cancelled, for instance with the back key, it clears Audio83254's
 * infoDialogShown flag so the activity stops treating the dialog as shown.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogCancelListener4 implements DialogInterface.OnCancelListener {
    final Audio83254 activity;

    DialogCancelListener4(Audio83254 audio) {
        activity = audio;
    }

	@Override
    public final void onCancel(DialogInterface dialog) {
        activity.infoDialogShown = false;
	}
}
