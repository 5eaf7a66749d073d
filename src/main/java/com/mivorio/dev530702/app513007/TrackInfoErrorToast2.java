package com.mivorio.dev530702.app513007;

import android.widget.Toast;

/**
 * Handles showing an error toast when the track info could not be retrieved.
 */
final class TrackInfoErrorToast2 implements Runnable
{
	final Audio83265 player;

	TrackInfoErrorToast2(Audio83265 player)
	{
		this.player = player;
	}

	@Override public final void run()
	{
		// Dialog 3 is dropped first so it does not linger behind the toast.
		player.removeDialog(3);
		Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
