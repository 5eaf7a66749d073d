/*
 * Handles binding PlayerActivity2 to the audio service. It stores the service and bound flag
 * before onServiceBound runs, then reconciles the activity's playlist with the service's. It
 * restores playback and the track view when requested and finally updates the connection state.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection6 implements ServiceConnection {
	final PlayerActivity2 player;

	PlayerServiceConnection6(PlayerActivity2 player) {
		this.player = player;
	}
	
	@Override public void onServiceConnected(ComponentName name, IBinder binder) {
		player.service = (AudioService)((WeakBinder)binder).getTarget();
		player.serviceBound = true;
		player.onServiceBound();
		PlayerActivity2.updateState();
		
		// A service already paused at connect time is handled immediately.
		if (player.service.getState() == PlaybackState.Paused) {
			PlayerActivity2.handlePaused(player);
		}
		
		// With no activity playlist the service keeps its own list and nothing is restored.
		if ((player.playlist != null) && (player.service != null)) {
			Playlist servicePlaylist = player.service.getPlaylist();
			
			// An empty or missing service queue receives the activity's list. A different
			// non-empty list replaces the activity's list and adapter contents. Equal lists stay
			// as they are.
			if ((servicePlaylist == null) || (servicePlaylist.size() == 0)) {
				// the service has no tracks: hand it this player's playlist
				player.service.setPlaylist(player.playlist);
				player.service.refreshQueue();
				player.service.setPlayMode(PlayerActivity2.currentPlayMode());
			} else if (player.playlist.differsFrom(servicePlaylist)) {
				// adopt the service's playlist
				player.playlist = servicePlaylist;
				player.service.refreshQueue();
				player.service.setPlayMode(PlayerActivity2.currentPlayMode());
				PlayerActivity2.currentPlayMode();
				
				PlaylistAdapter adapter = (PlaylistAdapter)player.getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(servicePlaylist);
				}
			}
			
			PlayerActivity2.currentPlayMode();

			// Restore happens only after the lists agree.
			if (player.restoreOnConnect) {
				PlayerActivity2.restorePlayback(player);
				PlayerActivity2.restoreTrackView(player);
			}
		}

		PlayerActivity2.updateConnectionState(player);
	}

	@Override public void onServiceDisconnected(ComponentName name) {
		// Only the flag is cleared; the service reference is kept on the activity.
		player.serviceBound = false;
	}
}
