/*
 * On cancel, if a track info task exists, it cancels it with interrupt, repopulates the tags,
 * clears old info and removes dialog 3; otherwise nothing happens.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class PlaylistCancelTaskListener implements DialogInterface.OnCancelListener {
	final Audio83256 player;
	
	PlaylistCancelTaskListener(final Audio83256 player) {
		this.player = player;
		
	}

	@Override
	public final void onCancel(final DialogInterface unused) {
		if (player.trackInfoTask != null) {
			player.trackInfoTask.cancel(true);
			player.populateTags();
			player.clearOldTrackInfo();
			player.removeDialog(3);
		}
	}
}
