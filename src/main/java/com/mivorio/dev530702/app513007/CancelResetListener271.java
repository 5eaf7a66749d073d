/*
 * Dialog cancel handler that clears the owner's dialogShowing flag, so the activity no longer
 * counts a dialog as shown.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelResetListener271 implements DialogInterface.OnCancelListener {
	private final Audio83271 owner;

	CancelResetListener271(Audio83271 owner) {
		this.owner = owner;
	}

	@Override
    public final void onCancel(DialogInterface dialog) {
		owner.dialogShowing = false;
	}
}
