/*
 * Runs once a track's details are loaded. It replaces the loading dialog with the details dialog,
 * applies the result and refreshes the UI. It then requests more info using the track's id.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadedRunnable2 implements Runnable {
	final PlayerActivity2 player;
	final AudioItem track;
	final TrackInfo2 result;

	TrackLoadedRunnable2(PlayerActivity2 player, AudioItem track, TrackInfo2 result) {
		this.player = player;
		this.track = track;
		this.result = result;
	}
	
	@Override public void run() {
		// switch from loading dialog to details dialog
		player.removeDialog(3);

		PlayerActivity2.onTrackLoaded(player, track, result);
		PlayerActivity2.refreshUi(player);

		// The open flag is set just before the details dialog is shown.
		player.infoDialogOpen = true;
		player.showDialog(2);
		
		// load additional track info
		PlayerActivity2.loadTrackInfo(player, track.getId());
	}
}
