/*
 * When the info dialog is cancelled, clears the activity's flag so the dialog is no longer treated
 * as open.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogCancelListener3 implements DialogInterface.OnCancelListener {
	final PlayerActivity2 player;

	DialogCancelListener3(PlayerActivity2 player) {
		this.player = player;
	}
	
	@Override public void onCancel(DialogInterface p1) {
		player.infoDialogOpen = false;
	}
}
