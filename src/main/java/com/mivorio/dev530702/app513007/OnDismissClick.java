/*
 * Clears infoDialogShown on any button click of the dialog; which is ignored, so every button acts
 * alike.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class OnDismissClick implements DialogInterface.OnClickListener {
	final Audio83311 activity;

	OnDismissClick(Audio83311 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.infoDialogShown = false;
	}
}
