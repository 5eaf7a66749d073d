/*
 * A click on any of the dialog's buttons clears the player's trackInfoShown flag.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class PlaylistDismissClickListener implements DialogInterface.OnClickListener {
	final Audio83256 player;
	
	PlaylistDismissClickListener(final Audio83256 player) {
		this.player = player;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		player.trackInfoShown = false;
	}
}
