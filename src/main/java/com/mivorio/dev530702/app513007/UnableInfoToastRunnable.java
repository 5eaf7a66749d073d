/*
 * Removes dialog 3 and shows a long toast saying the track info could not be obtained, using the
 * activity as context.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class UnableInfoToastRunnable implements Runnable {

	final Audio83257 audio;
	
	UnableInfoToastRunnable(Audio83257 activity) {
		audio = activity;
	}

	@Override
	public final void run() {
		audio.removeDialog(3);
    	Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
	
}
