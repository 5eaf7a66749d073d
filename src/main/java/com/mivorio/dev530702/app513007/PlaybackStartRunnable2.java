/*
 * Swaps dialog 3 for dialog 2. It removes dialog 3, passes the item and its TrackInfo2 to player
 * helpers, sets infoDialogShown and shows dialog 2. It then hands the item's key to another
 * helper.
 */
package com.mivorio.dev530702.app513007;

/**
 * Shows the track info dialog once the track details are available.
 */
final class PlaybackStartRunnable2 implements Runnable
{
	final Audio83266 player;
	final AudioItem item;
	final TrackInfo2 request;

	PlaybackStartRunnable2(Audio83266 player, AudioItem item, TrackInfo2 request)
	{
		this.player = player;
		this.item = item;
		this.request = request;
	}

	@Override public final void run()
	{
		player.removeDialog(3);
		Audio83266.access$3200(player, item, request);
		Audio83266.access$4600(player);
		// The flag is set before showDialog, so it is already true while dialog 2 is being
		// created.
		player.infoDialogShown = true;
		player.showDialog(2);
		Audio83266.access$4100(player, item.getKey());
	}
}
