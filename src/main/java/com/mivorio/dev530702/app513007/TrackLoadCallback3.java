/*
 * Receives the result of loading one track. A success goes to the activity's applyLoadResult with
 * the track. Error codes -3 and -1 store the failing path as errorTrackId, and other codes change
 * nothing.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadCallback3 implements TrackListener {
	final PlayerActivity2 player;
	final AudioItem track;

	TrackLoadCallback3(PlayerActivity2 player, AudioItem track) {
		this.player = player;
		this.track = track;
	}
	
	@Override public void onTrackLoaded(TrackInfo2 result) {
		PlayerActivity2.applyLoadResult(player, track, result);
	}
	
	@Override public void onError(String path, int error) {
		String message = "onError: " + error + " for: " + path;
		switch (error) {
		case -3:
		case -1:
			player.errorTrackId = path;
			break;
		}
	}
}
