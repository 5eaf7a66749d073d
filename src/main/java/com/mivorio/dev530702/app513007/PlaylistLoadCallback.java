/*
 * When metadata for an item arrives, it removes dialog 3, fills Audio83300's info fields from the
 * item and the metadata, refreshes the track info, and shows dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class PlaylistLoadCallback implements MetadataListener2 {

	final AudioItem audioItem;
	final Audio83300 audioPlayer;

	PlaylistLoadCallback(Audio83300 player, AudioItem item) {
		audioPlayer = player;
		audioItem = item;
	}

	@Override
	public final void onMetadataLoaded(TrackInfo metadata) {
		audioPlayer.removeDialog(3);
		Audio83300.clearTrackState(audioPlayer);
		audioPlayer.infoTitle = audioItem.getTitle();
		// Null metadata leaves artist, album and year as empty strings rather than null; the
		// comment is blanked in both cases.
		if (metadata != null) {
			audioPlayer.infoArtist = metadata.getArtist();
			audioPlayer.infoAlbum = metadata.getAlbum();
			audioPlayer.infoYear = metadata.getYear();
		} else {
			audioPlayer.infoArtist = "";
			audioPlayer.infoAlbum = "";
			audioPlayer.infoYear = "";
		}
		audioPlayer.infoComment = "";
		audioPlayer.infoDescription = audioItem.getDescription();

		Audio83300.refreshTrackInfo(audioPlayer);

		// The flag is set before showDialog; the dialog's click and cancel listeners clear it.
		audioPlayer.infoDialogShowing = true;
		Audio83300.resetPlaybackState(audioPlayer);
		audioPlayer.showDialog(2);
	}

}
