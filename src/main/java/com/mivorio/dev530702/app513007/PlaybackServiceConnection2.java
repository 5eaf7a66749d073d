/*
 * Connects Audio83254 to the playback service and brings their playlists into agreement. On
 * connect it stores the service, sets up the controls and refreshes them if playback is paused. If
 * the service's playlist is empty, the activity's list is pushed to it; if it holds a different
 * list, that list replaces the activity's and the adapter's. Pending events are replayed after
 * this, and refreshCacheState always runs last. Disconnect only clears audioServiceBound.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection2 implements ServiceConnection {
    final Audio83254 activity;

    PlaybackServiceConnection2(Audio83254 audio) {
        activity = audio;
    }

	@Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
		activity.audioService = (AudioService) ((WeakBinder) binder).getTarget();
		activity.audioServiceBound = true;

		activity.initPlaybackControls();

        if (Audio83254.VERBOSE) {
        }

        // Only the Paused state triggers a controls refresh here; any other state keeps what
        // initPlaybackControls set up.
        if (activity.audioService.getState() == PlaybackState.Paused) {
            // Need to update the player controls
            activity.updatePlayerControls();
        }

        // Without an activity playlist, both the playlist check and the pending events are
        // skipped, but refreshCacheState still runs.
        if (activity.playlist != null &&
                activity.audioService != null) {
            // Playlist is set - see if the playlists are the same
            Playlist playlist = activity.audioService.getPlaylist();
            // A null or zero-size service playlist counts as empty: the activity's list is sent
            // and listeners are notified.
            if (playlist == null ||
                    playlist.size() == 0) {
                // No playlist yet - need to send it
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.notifyPlaylistChanged();

                activity.audioService.setDebug(Audio83254.DEBUG);
            }
            else {
                // When both lists hold items and differ, the service's list wins, and the activity
                // adopts what is already playing instead of replacing it.
                if (activity.playlist.differsFrom(playlist)) {
                    // Playing a different playlist
                    activity.playlist = playlist;

                    activity.audioService.notifyPlaylistChanged();

                    activity.audioService.setDebug(Audio83254.DEBUG);

                    if (Audio83254.DEBUG) {
                    }

                    // The adapter must be a PlaylistAdapter for this cast; a null adapter just
                    // skips the swap.
                    PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(playlist);
                    }
                }
                else {
                    // Same playlist
                }
            }

            if (Audio83254.DEBUG) {
            }

            // See if we have any pending events
            if (activity.hasPendingEvents) {
                // Events are handled only after the playlist is settled, and are then cleared so
                // they are not replayed on a later reconnect.
                activity.handlePendingEvents();
                activity.clearPendingEvents();
            }
        }

        activity.refreshCacheState();
	}

	@Override
    public final void onServiceDisconnected(ComponentName name) {
		activity.audioServiceBound = false;
	}
}
