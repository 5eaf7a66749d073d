/*
 * Fills Audio83300's info fields for an item without metadata. The title and description come from
 * the item, while artist, album, year and comment are blanked. It then replaces dialog 3 with
 * dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoUpdater implements Runnable {

	final AudioItem audioItem;
	final Audio83300 audioPlayer;

	TrackInfoUpdater(Audio83300 player, AudioItem track) {
		audioPlayer = player;
		audioItem = track;
	}

	@Override
	public final void run() {
		audioPlayer.removeDialog(3);
		Audio83300.clearTrackState(audioPlayer);
		Audio83300.resetPlaybackState(audioPlayer);
		audioPlayer.infoTitle = audioItem.getTitle();
		audioPlayer.infoArtist = "";
		audioPlayer.infoAlbum = "";
		audioPlayer.infoYear = "";
		audioPlayer.infoComment = "";
		audioPlayer.infoDescription = audioItem.getDescription();

		Audio83300.refreshTrackInfo(audioPlayer);
		// The flag is set before showDialog; PlaybackDialogClickListener and
		// PlaybackDialogCancelListener clear it.
		audioPlayer.infoDialogShowing = true;
		audioPlayer.showDialog(2);
	}

}
