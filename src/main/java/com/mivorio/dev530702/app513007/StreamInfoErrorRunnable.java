/*
 * Removes dialog 3 from Audio83252 and shows a long toast (duration 1) saying that track info
 * could not be fetched.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class StreamInfoErrorRunnable
implements Runnable
{
	final Audio83252 audio;

	StreamInfoErrorRunnable(Audio83252 audio) {
		this.audio = audio;
	}

	@Override
	public final void run()
	{
		audio.removeDialog(3);
		Toast.makeText(audio, R.string.unable_to_get_track_info, 1).show();
	}
}
