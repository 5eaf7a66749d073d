package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

/**
 * Cancels the pending track info task if the progress dialog is cancelled.
 */
final class CancelTaskOnCancel implements DialogInterface.OnCancelListener
{
	final Audio83265 player;

	CancelTaskOnCancel(Audio83265 player)
	{
		this.player = player;
	}

	@Override public final void onCancel(DialogInterface d)
	{
		// With no pending task this does nothing.
		if (player.trackInfoTask != null)
		{
			player.trackInfoTask.cancel(true);
			Audio83265.access$5300(player);
			Audio83265.access$5000(player);
			// removeDialog discards the stored instance, so the next showDialog(3) builds a new
			// one.
			player.removeDialog(3);
		}
	}
}
