/*
 * Any click on the dialog clears Audio83254's infoDialogShown; the which argument is ignored, so
 * every button has the same effect.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogOkListener2 implements DialogInterface.OnClickListener {
    final Audio83254 activity;

    DialogOkListener2(Audio83254 audio) {
        activity = audio;
    }

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.infoDialogShown = false;
	}
}
