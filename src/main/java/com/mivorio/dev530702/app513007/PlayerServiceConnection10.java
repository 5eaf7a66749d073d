/*
 * Connects Audio83271 to its player service and reconciles the two playlists once bound. After
 * storing the service and setting up the player views and progress bar, it restores the paused
 * state if the player is paused. An empty service playlist receives the activity's playlist. A
 * service playlist with the same items replaces the activity's copy and the adapter's list. A
 * pending restore then shows the saved track and starts playback.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection10 implements ServiceConnection {
	private final Audio83271 activity;

	PlayerServiceConnection10(Audio83271 activity) {
		this.activity = activity;
	}

	@Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.playerService = (AudioService) ((WeakBinder)service).getTarget();
		activity.serviceBound = true;
		activity.initPlayerViews();
		Audio83271.initProgressBar();

		if (activity.playerService.getState() == PlaybackState.Paused) {
			Audio83271.restorePausedState(activity);
		}

		if ((activity.playlist != null) && (activity.playerService != null)) {
			Playlist servicePlaylist = activity.playerService
					.getPlaylist();
			// A service playlist with different items is left untouched, and the activity keeps
			// its own list.
			if ((servicePlaylist == null) || (servicePlaylist.size() == 0)) {
				// Pass the stored playlist to the service
				activity.playerService.setPlaylist(activity.playlist);
				activity.playerService.syncPlaylist();
				activity.playerService.configure(Audio83271.refreshControls());
			} else if (activity.playlist.hasSameItems(servicePlaylist)) {
				activity.playlist = servicePlaylist;
				activity.playerService.syncPlaylist();
				activity.playerService.configure(Audio83271.refreshControls());

				Audio83271.refreshControls();
				PlaylistAdapter adapter = (PlaylistAdapter) activity
						.getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(servicePlaylist);
				}
			}
			Audio83271.refreshControls();
			// Runs on every bind that has a playlist, whichever reconciliation branch was taken.
			if (activity.pendingRestore) {
				Audio83271.showSavedTrack(activity);
				Audio83271.startPendingPlayback(activity);
			}
		}
		Audio83271.refreshPlaylistView(activity);
	}

	@Override
    public final void onServiceDisconnected(ComponentName name) {
		activity.serviceBound = false;
	}
}
