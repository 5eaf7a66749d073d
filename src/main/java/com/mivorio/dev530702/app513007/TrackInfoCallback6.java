/*
 * Receives loaded metadata for a track and shows it in the details dialog. Title and path always
 * come from the track. Artist, album and year come from the result, or are set empty when the
 * result is null. Genre is always empty.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallback6 implements MetadataListener2 {
	final PlayerActivity2 player;
	final AudioItem track;
	
	TrackInfoCallback6(PlayerActivity2 player, AudioItem track) {
		this.player = player;
		this.track = track;
	}
	
	@Override public void onMetadataLoaded(TrackInfo result) {
		// switch from loading dialog to details dialog
		player.removeDialog(3);

		// The stored info is reset before the new fields are written.
		PlayerActivity2.resetTrackInfo(player);
		player.title = track.getTitle();

		if (result != null) {
			player.artist = result.getArtist();
			player.album = result.getAlbum();
			player.year = result.getYear();
		} else {
			player.artist = "";
			player.album = "";
			player.year = "";
		}
		
		player.genre = "";

		player.path = track.getPath();
		PlayerActivity2.refreshUi(player);

		player.infoDialogOpen = true;
		// The metadata is reset after the UI refresh and before the dialog is shown.
		PlayerActivity2.resetMetadata(player);
		player.showDialog(2);
	}
}
