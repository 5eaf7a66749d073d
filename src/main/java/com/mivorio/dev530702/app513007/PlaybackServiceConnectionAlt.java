/*
 * Finishes the activity's connection to the playback service. It stores the unwrapped service,
 * refreshes views and status, syncs playlists, then calls finishConnect. If the service's playlist
 * is null or empty, the activity's playlist is pushed to it. If the service holds a playlist that
 * the activity's isSameAs accepts, the activity adopts the service's instance and points the
 * adapter at it. In any other case neither playlist changes.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnectionAlt implements ServiceConnection {

    final Audio83280 activity;

    PlaybackServiceConnectionAlt(final Audio83280 activity) {
	this.activity = activity;
    }

    @Override
    public final void onServiceConnected(final ComponentName comp, final IBinder binder) {
	activity.playbackService = (AudioService) ((WeakBinder) binder).getTarget();
	activity.serviceBound = true;

	// Setup. Call refreshViews before updateStatus.
	activity.refreshViews();
	Audio83280.updateStatus();

	// A service that is already paused is shown as paused before the playlist sync.
	if (activity.playbackService.getState() == PlaybackState.Paused) {
	    activity.showPausedState();
	}

	// Sync playlist.
	if (activity.playlist != null && activity.playbackService != null) {
	    final Playlist playlist = activity.playbackService.getPlaylist();
	    if (playlist == null || playlist.size() == 0) {
		activity.playbackService.setPlaylist(activity.playlist);
		activity.playbackService.refresh();
		activity.playbackService.setPlayMode(Audio83280.getPlayMode());
	    } else if (activity.playlist.isSameAs(playlist)) {
		// Adopting the service's object means the activity, the service and the adapter all share
		// one playlist.
		activity.playlist = playlist;
		activity.playbackService.refresh();
		activity.playbackService.setPlayMode(Audio83280.getPlayMode());
		Audio83280.getPlayMode();

		final PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
		if (adapter != null) {
		    adapter.setPlaylist(playlist);
		}
	    }

	    Audio83280.getPlayMode();

	    // needsRefresh is checked only inside this branch, so it is skipped when the activity has
	    // no playlist.
	    if (activity.needsRefresh) {
		// Ensure Views are correct
		activity.refreshControls();
		activity.refreshPlaylist();
	    }
	}

	// Runs whether or not the sync took place.
	activity.finishConnect();
    }

    @Override
    public final void onServiceDisconnected(final ComponentName comp) {
	// Only the flag is cleared; playbackService keeps its reference.
	activity.serviceBound = false;
    }
}
