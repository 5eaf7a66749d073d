/*
 * Clears the activity's info dialog flag on a click. The button index is ignored, so every button
 * has the same effect.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogClickListener2 implements DialogInterface.OnClickListener {
	final PlayerActivity2 player;

	DialogClickListener2(PlayerActivity2 player) {
		this.player = player;
	}
	
	@Override public void onClick(DialogInterface p1, int p2) {
		player.infoDialogOpen = false;
	}
}
