/*
 * Relays track-loader results to the Audio83301 player. A loaded track goes to the player's static
 * ready handler. Error codes -3 and -1 store the playlist name in lastError, and any other code
 * changes nothing.
 */
package com.mivorio.dev530702.app513007;

final class AudioTrackCallbackB implements TrackListener {

	final AudioItem audioItem;
	final Audio83301 audioPlayer;

	AudioTrackCallbackB(Audio83301 activity, AudioItem item) {
		audioPlayer = activity;
		audioItem = item;
	}

	@Override
	public final void onTrackLoaded(TrackInfo2 trackInfo) {
		Audio83301.handleTrackReady(audioPlayer, audioItem, trackInfo);
	}

	@Override
	public final void onError(String playlistName, int errorCode) {
		final String errorMessage = "onError: " + errorCode + " for: " + playlistName;
		switch (errorCode) {
		case -3:
		case -1:
			audioPlayer.lastError = playlistName;
		}
	}

}
