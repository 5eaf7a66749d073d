/*
 * Shows dialog 2 in place of dialog 3 with only the track's own title and description, blanking
 * artist, album, year and genre.
 */
package com.mivorio.dev530702.app513007;

final class TrackResetRunnable implements Runnable {
	final Audio83255 player;
	final AudioItem track;
	
	TrackResetRunnable(final Audio83255 player, final AudioItem track) {
		this.player = player;
		this.track = track;
	}

	@Override
	public final void run() {
		player.removeDialog(3);
		player.clearOldTrackInfo();
		// Here populateTags runs before the new title and description are assigned.
		player.populateTags();
		player.infoTitle = track.getTitle();
		player.infoArtist = "";
		player.infoAlbum = "";
		player.infoYear = "";
		player.infoGenre = "";
		player.infoDescription = track.getDescription();
		player.updateDurationFromService();
		player.trackInfoShown = true;
		player.showDialog(2);
	}
}
