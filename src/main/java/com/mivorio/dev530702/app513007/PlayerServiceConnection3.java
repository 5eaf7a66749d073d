/*
 * Connects the bound audio service to the Audio83301 player. On connect it stores the service,
 * marks it bound, refreshes the controls and resumes if the service is paused. It then matches the
 * two playlists, restores any saved state, and finally syncs the player state. On disconnect it
 * only clears the bound flag.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection3 implements ServiceConnection {

	final Audio83301 audioPlayer;

	PlayerServiceConnection3(Audio83301 player) {
		audioPlayer = player;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {

		audioPlayer.audioService = (AudioService) ((WeakBinder) service).getTarget();
		audioPlayer.audioServiceBound = true;
		audioPlayer.onServiceBound();

		Audio83301.refreshControls();

		if (audioPlayer.audioService.getState() == PlaybackState.Paused) {
			Audio83301.resumePlayback(audioPlayer);
		}

		if (audioPlayer.playlist != null && audioPlayer.audioService != null) {
			final Playlist serviceTrackList = audioPlayer.audioService.getPlaylist();
			// When the service playlist is null or has zero items, the player's own list is pushed
			// to it along with the current play order.
			if (serviceTrackList == null || serviceTrackList.size() == 0) {
				audioPlayer.audioService.setPlaylist(audioPlayer.playlist);
				audioPlayer.audioService.onPlaylistChanged();
				audioPlayer.audioService.setPlayOrder(Audio83301.getPlayOrder());
			} else if (audioPlayer.playlist.hasSameTracks(serviceTrackList)) {
				audioPlayer.playlist = serviceTrackList;
				audioPlayer.audioService.onPlaylistChanged();
				audioPlayer.audioService.setPlayOrder(Audio83301.getPlayOrder());
				Audio83301.getPlayOrder();
				final PlaylistAdapter adapter = (PlaylistAdapter) audioPlayer.getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(serviceTrackList);
				}
			}

			Audio83301.getPlayOrder();

			// Runs only when the player has a playlist, and only after the playlist step, so the
			// restore sees whichever list was chosen above.
			if (audioPlayer.hasSavedState) {
				Audio83301.restoreSavedState(audioPlayer);
				Audio83301.restoreSelection(audioPlayer);
			}
		}
		Audio83301.syncPlayerState(audioPlayer);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		audioPlayer.audioServiceBound = false;
	}

}
