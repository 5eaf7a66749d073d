/*
 * Removes dialog 3, lets the player apply the loaded TrackInfo2 for the item and refresh its info,
 * shows dialog 2 with the showing flag set, then shows the title for the item's URL.
 */
package com.mivorio.dev530702.app513007;

final class TrackStartRunnable implements Runnable {

	final AudioItem audioItem;
	final Audio83301 audioPlayer;
	final TrackInfo2 info;

	TrackStartRunnable(Audio83301 player, AudioItem inputItem, TrackInfo2 trackInfo) {
		audioPlayer = player;
		audioItem = inputItem;
		info = trackInfo;
	}

	@Override
	public final void run() {
		audioPlayer.removeDialog(3);

		Audio83301.handleTrackInfo(audioPlayer, audioItem, info);
		Audio83301.refreshTrackInfo(audioPlayer);

		audioPlayer.infoDialogShowing = true;
		audioPlayer.showDialog(2);
		Audio83301.showTrackTitle(audioPlayer, audioItem.getUrl());
	}
}
