/*
 * Removes dialog 3 and shows a long toast saying the track info couldn't be fetched.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class TrackInfoErrorRunnable6 implements Runnable {
	final Audio83255 player;
	
	TrackInfoErrorRunnable6(final Audio83255 player) {
		this.player = player;
	}

	@Override
	public final void run() {
		player.removeDialog(3);
		Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
