/*
 * Clears the activity's infoDialogShown flag when the dialog is cancelled, so the dialog is no
 * longer treated as open.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogCancelListener5 implements DialogInterface.OnCancelListener {

	final Audio83257 audio;
	
	DialogCancelListener5(Audio83257 activity) {
		audio = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		audio.infoDialogShown = false;
	}

}
