/*
 * Binds the activity to the audio service. On connect it takes the AudioService out of the
 * WeakBinder, marks it bound, syncs playback state and controls, and reconciles the activity's
 * playlist with the one the service holds. On disconnect it only clears the bound flag; the
 * service reference stays set.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection6 implements ServiceConnection {

	final Audio83269 activity;

	AudioServiceConnection6(Audio83269 activity) {
		this.activity = activity;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The binder must be a WeakBinder whose target is an AudioService, or this cast throws
		// ClassCastException.
		activity.audioService = (AudioService) ((WeakBinder) service).getTarget();
		activity.audioServiceBound = true;
		activity.onAudioServiceReady();
		Audio83269.refreshState();
		if (activity.audioService.getState() == PlaybackState.Paused)
			activity.showPausedState();
		if (activity.playlist != null && activity.audioService != null) {
			Playlist playlist = activity.audioService.getPlaylist();
			// The service already holds a non-empty playlist. It is adopted only when it matches
			// the activity's own, so the adapter then shows the service's instance; a mismatch
			// changes nothing.
			if (playlist != null && playlist.getCount() != 0) {
				if (activity.playlist.matches(playlist)) {
					activity.playlist = playlist;
					activity.audioService.refreshPlaylist();
					AudioService audioservice = activity.audioService;
					audioservice.setPlaybackOption(Audio83269.getPlaybackOption());
					Audio83269.getPlaybackOption();
					PlaylistAdapter playlistadapter = (PlaylistAdapter) activity
							.getListAdapter();
					if (playlistadapter != null)
						playlistadapter.setPlaylist(playlist);
				}
			} else {
				// The service has no playlist or an empty one, so the activity's playlist is
				// pushed into it.
				activity.audioService.setPlaylist(activity.playlist);
				activity.audioService.refreshPlaylist();
				AudioService audioservice1 = activity.audioService;
				audioservice1.setPlaybackOption(Audio83269.getPlaybackOption());
			}
			Audio83269.getPlaybackOption();
			// A play request made before binding runs once here, and the flag is reset so a later
			// reconnect won't replay it.
			if (activity.playOnConnect) {
				activity.handlePlayOnConnect();
				activity.resetPlayOnConnect();
			}
		}
		activity.updateControls();
	}

	public final void onServiceDisconnected(ComponentName name) {
		activity.audioServiceBound = false;
	}
}
