/*
 * Runs once a track's details have loaded. It replaces the loading dialog with the details dialog,
 * applies the result to the activity and refreshes its UI. It then requests more info using the
 * track's id.
 */
package com.mivorio.dev530702.app513007;

final class AltTrackLoadedRunnable implements Runnable {
	final AltPlayerActivity player;
	final AudioItem track;
	final TrackInfo2 result;

	AltTrackLoadedRunnable(AltPlayerActivity player, AudioItem track, TrackInfo2 result) {
		this.player = player;
		this.track = track;
		this.result = result;
	}
	
	@Override public void run() {
		// switch from loading dialog to details dialog
		player.removeDialog(3);

		AltPlayerActivity.onTrackLoaded(player, track, result);
		AltPlayerActivity.refreshUi(player);

		// The flag records that the details dialog is showing. It is set before showDialog is
		// called.
		player.infoDialogOpen = true;
		player.showDialog(2);
		
		// load additional track info
		AltPlayerActivity.loadTrackInfo(player, track.getId());
	}
}
