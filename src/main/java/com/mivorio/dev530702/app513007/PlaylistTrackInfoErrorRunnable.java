/*
 * Removes dialog 3 and shows a long toast saying the track info couldn't be fetched.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class PlaylistTrackInfoErrorRunnable implements Runnable {
	final Audio83256 player;
	
	PlaylistTrackInfoErrorRunnable(final Audio83256 player) {
		this.player = player;
	}

	@Override
	public final void run() {
		player.removeDialog(3);
		Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
