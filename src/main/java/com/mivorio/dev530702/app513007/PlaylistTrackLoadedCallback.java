/*
 * Fills the player's info fields from loaded metadata and shows dialog 2 in place of dialog 3.
 * Title and description come from the track. Artist, album and year come from the metadata, or are
 * empty strings when it is null, and genre is always blank. populateTags runs after the fields are
 * set.
 */
package com.mivorio.dev530702.app513007;

final class PlaylistTrackLoadedCallback implements MetadataListener2 {
	final Audio83256 player;
	final AudioItem track;
	
	PlaylistTrackLoadedCallback(final Audio83256 player, final AudioItem track) {
		this.player = player;
		this.track = track;
	}

	@Override
	public final void onMetadataLoaded(final TrackInfo trackInfo) {
		player.removeDialog(3);
		player.clearOldTrackInfo();
		player.infoTitle = track.getTitle();
		
		if (trackInfo != null) {
			player.infoArtist = trackInfo.getArtist();
			player.infoAlbum = trackInfo.getAlbum();
			player.infoYear = trackInfo.getYear();
		} else {
			player.infoArtist = "";
			player.infoAlbum = "";
			player.infoYear = "";
		}
		
		player.infoGenre = "";
		player.infoDescription = track.getDescription();
		player.updateDurationFromService();
		player.trackInfoShown = true;
		player.populateTags();
		player.showDialog(2);
	}
}
