/*
 * When metadata arrives, it removes dialog 3 and fills the player's info fields from the item and
 * the loaded TrackInfo. It then marks the info dialog shown and opens dialog 2, calling player
 * helpers along the way.
 */
package com.mivorio.dev530702.app513007;

/**
 * Updates dialogs once track info is loaded.
 */
final class TrackInfoCallback12 implements MetadataListener2
{
	final Audio83266 player;
	final AudioItem item;

	TrackInfoCallback12(Audio83266 player, AudioItem item)
	{
		this.player = player;
		this.item = item;
	}

	@Override public final void onMetadataLoaded(TrackInfo info)
	{
		player.removeDialog(3);
		Audio83266.access$5000(player);
		player.infoTitle = item.getTitle();
		// A null TrackInfo still yields a dialog: artist, album and year become empty strings,
		// while the title and description come from the item.
		if (info != null)
		{
			player.infoArtist = info.getArtist();
			player.infoAlbum = info.getAlbum();
			player.infoYear = info.getYear();
		}
		else
		{
			player.infoArtist = "";
			player.infoAlbum = "";
			player.infoYear = "";
		}
		// The comment is emptied in both cases, so nothing from an earlier track carries over.
		player.infoComment = "";
		player.infoDescription = item.getDescription();
		Audio83266.access$4600(player);
		// The flag is set before showDialog, so it is already true while dialog 2 is being
		// created.
		player.infoDialogShown = true;
		Audio83266.access$5300(player);
		player.showDialog(2);
	}
}
