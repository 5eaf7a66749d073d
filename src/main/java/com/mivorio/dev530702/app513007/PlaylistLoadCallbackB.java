/*
 * When metadata for an item arrives, it removes dialog 3, fills Audio83301's info fields from the
 * item and the track info, refreshes the display, and shows dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class PlaylistLoadCallbackB implements MetadataListener2 {

	final AudioItem audioItem;
	final Audio83301 audioPlayer;

	PlaylistLoadCallbackB(Audio83301 activity, AudioItem item) {
		audioPlayer = activity;
		audioItem = item;
	}

	@Override
	public final void onMetadataLoaded(TrackInfo trackInfo) {
		audioPlayer.removeDialog(3);
		Audio83301.clearTrackState(audioPlayer);
		audioPlayer.infoTitle = audioItem.getTitle();
		// Null track info leaves artist, album and year as empty strings rather than null; the
		// comment is blanked in both cases.
		if (trackInfo != null) {
			audioPlayer.infoArtist = trackInfo.getArtist();
			audioPlayer.infoAlbum = trackInfo.getAlbum();
			audioPlayer.infoYear = trackInfo.getYear();
		} else {
			audioPlayer.infoArtist = "";
			audioPlayer.infoAlbum = "";
			audioPlayer.infoYear = "";
		}
		audioPlayer.infoComment = "";
		audioPlayer.infoDescription = audioItem.getDescription();

		Audio83301.refreshTrackInfo(audioPlayer);

		// The flag is set before showDialog; DialogClickListenerB and DialogCancelListenerB clear
		// it.
		audioPlayer.infoDialogShowing = true;
		Audio83301.resetPlaybackState(audioPlayer);
		audioPlayer.showDialog(2);
	}

}
