/*
 * Clears Audio83257's infoDialogShown flag on any click in the dialog, whichever button the which
 * argument names.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogOkListener3 implements DialogInterface.OnClickListener {

	final Audio83257 audio;
	
	DialogOkListener3(Audio83257 activity) {
		audio = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		audio.infoDialogShown = false;
	}

}
