/*
 * Receives load results for one audio item. A loaded track is passed, with the item, to a player
 * helper. Errors of type -3 or -1 record the failing item's key in failedItemKey.
 */
package com.mivorio.dev530702.app513007;

final class PlaybackListener implements TrackListener
{
	final Audio83266 player;
	final AudioItem item;

	PlaybackListener(Audio83266 player, AudioItem item)
	{
		this.player = player;
		this.item = item;
	}

	@Override public final void onTrackLoaded(TrackInfo2 track_info)
	{
		Audio83266.access$3700(player, item, track_info);
	}

	@Override public final void onError(String item_id, int error_type)
	{
		// Any other error type leaves failedItemKey unchanged.
		String dbg = "onError: " + error_type + " for: " + item_id;
		switch (error_type)
		{
			case -3:
				player.failedItemKey = item_id;
				break;

			case -1:
				player.failedItemKey = item_id;
				break;
		}
	}
}
