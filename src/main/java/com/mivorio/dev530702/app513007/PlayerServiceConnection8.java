/*
 * Handles the player's binding to the audio service. On connect it stores the service, refreshes
 * the controls, shows the paused state if needed, and reconciles playlists. If the service holds a
 * non-empty playlist with the same tracks, the player adopts it; if the service's playlist is null
 * or empty, the service takes the player's. A pending intent is then processed, and a cache update
 * is scheduled at the end.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection8 implements ServiceConnection {
	final Audio83256 player;
	
	PlayerServiceConnection8(final Audio83256 player) {
		this.player = player;
	}

	@Override
	public final void onServiceConnected(final ComponentName componentName, final IBinder service) {
		player.audioService = (AudioService) ((WeakBinder) service).getTarget();
		player.audioServiceBound = true;
		player.refreshControls();
		Audio83256.checkServiceConnection();

		if (player.audioService.getState() == PlaybackState.Paused) {
			player.showPausedState();
		}
		
		// If we already have a playlist, sync it with the service's
		//
		if (player.playlist != null && player.audioService != null) {
			final Playlist servicePlaylist = player.audioService.getPlaylist();

			// A non-empty service playlist with different tracks is left as it is on both sides.
			if (servicePlaylist != null && servicePlaylist.size() != 0) {
				if (player.playlist.hasSameTracks(servicePlaylist)) {
					player.playlist = servicePlaylist;
					player.audioService.syncPlaylist();
					player.audioService.setPlayerTag(Audio83256.getPlayerTag());
					Audio83256.getPlayerTag();
					
					// Notify the adapter that the underlying playlist has been updated
					//
					final PlaylistAdapter adapter = (PlaylistAdapter) player.getListAdapter();
	
					if (adapter != null) {
						adapter.setPlaylist(servicePlaylist);
					}
				}
			} else {
				player.audioService.setPlaylist(player.playlist);
				player.audioService.syncPlaylist();
				player.audioService.setPlayerTag(Audio83256.getPlayerTag());
			}

			Audio83256.getPlayerTag();

			// Pending intents are handled here only once a playlist exists.
			if (player.intentPending) {
				player.ingestIntent();
				player.startAsyncTaskIfNeeded();
			}
		}
		
		player.scheduleCacheUpdate();
	}

	@Override
	public final void onServiceDisconnected(final ComponentName componentName) {
		player.audioServiceBound = false;
	}
}
