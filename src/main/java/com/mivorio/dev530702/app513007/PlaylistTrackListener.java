/*
 * Passes a track lookup's outcome to the player: a ready result starts playback of the captured
 * track, and an error is only acted on for reasons -3 and -1.
 */
package com.mivorio.dev530702.app513007;

final class PlaylistTrackListener implements TrackListener {
	final Audio83256 player;
	final AudioItem track;
	
	PlaylistTrackListener(final Audio83256 player, final AudioItem track) {
		this.player = player;
		this.track = track;
	}

	@Override
	public final void onTrackReady(final TrackInfo2 trackInfo) {
		player.playTrack(track, trackInfo);
	}

	@Override
	public final void onError(final String url, final int reason) {
		final String message = "onError: " + reason + " for: " + url;
		
		switch (reason) {
		case -3:
		case -1:
			// Remember the URL that failed
			player.failedUrl = url;
			break;
		// Any other reason code leaves failedUrl unchanged.
		default:
			break;
		}
	}
}
