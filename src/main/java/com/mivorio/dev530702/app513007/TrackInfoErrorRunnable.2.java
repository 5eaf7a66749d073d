/*
 * Closes the loading dialog and shows a long toast with the unable_to_get_track_info string.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class TrackInfoErrorRunnable implements Runnable {
	final PlayerActivity2 player;

	TrackInfoErrorRunnable(PlayerActivity2 player) {
		this.player = player;
	}
	
	@Override public void run() {
		player.removeDialog(3);
		Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
