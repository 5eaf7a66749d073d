/*
 * Handles binding to the audio service. It stores the service on the activity and reconciles the
 * activity's playlist with the service's, then restores playback and the track view if asked and
 * finally refreshes the connection state. The service and the bound flag are set before
 * onServiceBound runs.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AltPlayerServiceConnection2 implements ServiceConnection {
	final AltPlayerActivity player;

	AltPlayerServiceConnection2(AltPlayerActivity player) {
		this.player = player;
	}
	
	@Override public void onServiceConnected(ComponentName name, IBinder binder) {
		player.service = (AudioService)((WeakBinder)binder).getTarget();
		player.serviceBound = true;
		player.onServiceBound();
		AltPlayerActivity.updateState();
		
		// A service that is already paused at connect time is handled at once.
		if (player.service.getState() == PlaybackState.Paused) {
			AltPlayerActivity.handlePaused(player);
		}
		
		// Without an activity playlist no reconciliation or restore takes place, and the service
		// keeps its own list.
		if ((player.playlist != null) && (player.service != null)) {
			Playlist servicePlaylist = player.service.getPlaylist();
			
			// An empty or missing service queue takes the activity's list. A non-empty list that
			// differs replaces the activity's list and the adapter contents. Matching lists are
			// left alone.
			if ((servicePlaylist == null) || (servicePlaylist.size() == 0)) {
				// the service has no tracks: hand it this player's playlist
				player.service.setPlaylist(player.playlist);
				player.service.refreshQueue();
				player.service.setPlayMode(AltPlayerActivity.currentPlayMode());
			} else if (player.playlist.differsFrom(servicePlaylist)) {
				// adopt the service's playlist
				player.playlist = servicePlaylist;
				player.service.refreshQueue();
				player.service.setPlayMode(AltPlayerActivity.currentPlayMode());
				AltPlayerActivity.currentPlayMode();
				
				PlaylistAdapter adapter = (PlaylistAdapter)player.getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(servicePlaylist);
				}
			}
			
			AltPlayerActivity.currentPlayMode();

			// Restore runs only after the two lists agree.
			if (player.restoreOnConnect) {
				AltPlayerActivity.restorePlayback(player);
				AltPlayerActivity.restoreTrackView(player);
			}
		}

		AltPlayerActivity.updateConnectionState(player);
	}

	@Override public void onServiceDisconnected(ComponentName name) {
		// Only the flag is cleared here; the service reference stays on the activity.
		player.serviceBound = false;
	}
}
