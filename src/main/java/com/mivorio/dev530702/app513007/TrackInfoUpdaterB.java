/*
 * Fills Audio83301's info fields for an item without metadata. The title and description come from
 * the item, while artist, album, year and comment are blanked. It then replaces dialog 3 with
 * dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoUpdaterB implements Runnable {

	final AudioItem audioItem;
	final Audio83301 audioPlayer;

	TrackInfoUpdaterB(Audio83301 player, AudioItem track) {
		audioPlayer = player;
		audioItem = track;
	}

	@Override
	public final void run() {
		audioPlayer.removeDialog(3);
		Audio83301.clearTrackState(audioPlayer);
		Audio83301.resetPlaybackState(audioPlayer);
		audioPlayer.infoTitle = audioItem.getTitle();
		audioPlayer.infoArtist = "";
		audioPlayer.infoAlbum = "";
		audioPlayer.infoYear = "";
		audioPlayer.infoComment = "";
		audioPlayer.infoDescription = audioItem.getDescription();

		Audio83301.refreshTrackInfo(audioPlayer);
		// The flag is set before showDialog; DialogClickListenerB and DialogCancelListenerB clear
		// it.
		audioPlayer.infoDialogShowing = true;
		audioPlayer.showDialog(2);
	}

}
