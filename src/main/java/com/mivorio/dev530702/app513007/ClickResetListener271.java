/*
 * Dialog button handler that clears the owner's dialogShowing flag, whichever button was pressed.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class ClickResetListener271 implements DialogInterface.OnClickListener {
	private final Audio83271 owner;

	ClickResetListener271(Audio83271 owner) {
		this.owner = owner;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		owner.dialogShowing = false;
	}
}
