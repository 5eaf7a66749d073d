/*
 * Clears the player's trackInfoShown flag when the dialog this listener is attached to is
 * cancelled.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class PlaylistCancelDismissListener implements DialogInterface.OnCancelListener {
	final Audio83256 player;
	
	PlaylistCancelDismissListener(final Audio83256 player) {
		this.player = player;
	}

	@Override
	public final void onCancel(final DialogInterface unused) {
		player.trackInfoShown = false;
	}
}
