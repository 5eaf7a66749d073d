/*
 * Removes dialog 3 on Audio83301 and shows a long toast with the unable_to_get_track_info string.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class TrackInfoErrorToastB implements Runnable {

	final Audio83301 audioPlayer;

	TrackInfoErrorToastB(Audio83301 player) {
		audioPlayer = player;
	}

	@Override
	public final void run() {
		audioPlayer.removeDialog(3);
		Toast.makeText(audioPlayer, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}

}
