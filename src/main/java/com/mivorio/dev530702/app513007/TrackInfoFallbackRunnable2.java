/*
 * Shows the details dialog with only the track's title and path. It removes the loading dialog,
 * resets both info stores, and sets artist, album, year and genre to empty before refreshing the
 * UI.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoFallbackRunnable2 implements Runnable {
	final PlayerActivity2 player;
	final AudioItem track;

	TrackInfoFallbackRunnable2(PlayerActivity2 player, AudioItem track) {
		this.player = player;
		this.track = track;
	}
	
	@Override public void run() {
		player.removeDialog(3);

		PlayerActivity2.resetTrackInfo(player);
		PlayerActivity2.resetMetadata(player);

		player.title = track.getTitle();
		player.artist = "";
		player.album = "";
		player.year = "";
		player.genre = "";
		player.path = track.getPath();
		PlayerActivity2.refreshUi(player);

		// Marks the details dialog as open just before it is shown.
		player.infoDialogOpen = true;
		player.showDialog(2);
	}
}
