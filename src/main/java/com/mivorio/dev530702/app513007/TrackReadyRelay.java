/*
 * Removes dialog 3 and fills the info fields from the item alone, then opens dialog 2. Artist,
 * album, year and comment are emptied so that values from an earlier track do not reappear.
 */
package com.mivorio.dev530702.app513007;

/**
 * Shows the track info dialog using only the item's own details.
 */
final class TrackReadyRelay implements Runnable
{
	final Audio83266 player;
	final AudioItem item;

	TrackReadyRelay(Audio83266 player, AudioItem item)
	{
		this.player = player;
		this.item = item;
	}

	@Override public final void run()
	{
		player.removeDialog(3);
		Audio83266.access$5000(player);
		Audio83266.access$5300(player);
		player.infoTitle = item.getTitle();
		player.infoArtist = "";
		player.infoAlbum = "";
		player.infoYear = "";
		player.infoComment = "";
		player.infoDescription = item.getDescription();
		Audio83266.access$4600(player);
		// The flag is set before showDialog, so it is already true while dialog 2 is being
		// created.
		player.infoDialogShown = true;
		player.showDialog(2);
	}
}
