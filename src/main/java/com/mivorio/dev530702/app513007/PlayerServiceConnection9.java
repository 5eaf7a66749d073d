/*
 * Connects Audio83257 to its AudioService. On connect it stores the unwrapped service, marks the
 * player bound, refreshes the controls and reconciles the playlists held by the activity and the
 * service. On disconnect only the bound flag is cleared. The service is used right after the cast,
 * so the binder must wrap an AudioService.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection9 implements ServiceConnection {
	
	final Audio83257 audio;
	
	PlayerServiceConnection9(Audio83257 activity) {
		audio = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
        audio.audioService = (AudioService) ((WeakBinder)service).getTarget();
        audio.playerBound = true;
    	audio.refreshControls();
    	Audio83257.access$4000();
    	final Playlist playlist;
    	// A paused service triggers access$6800 before the playlists are compared.
    	if (audio.audioService.getPlaybackState() == PlaybackState.Paused) {
    		Audio83257.access$6800(audio);
    	}
    	if (audio.playlist != null && audio.audioService != null) {
            playlist = audio.audioService.getPlaylist();
            // A null or empty service playlist counts as none, so the activity's list is handed to
            // the service. A non-empty one that does not match is left alone.
            if (playlist != null && playlist.getCount() != 0) {
            	if (audio.playlist.matches(playlist)) {
            		// Adopting the service's object makes the activity, the service and the
            		// adapter share one list.
            		audio.playlist = playlist;
                	audio.audioService.refresh();
                	audio.audioService.setClient(Audio83257.access$4800());
                	Audio83257.access$4800();
                	
                	final PlaylistAdapter adapter = (PlaylistAdapter) audio.getListAdapter();
                	if (adapter != null) {
                		adapter.setPlaylist(playlist);
                	}
            	}
            } else {
            	audio.audioService.setPlaylist(audio.playlist);
            	audio.audioService.refresh();
            	audio.audioService.setClient(Audio83257.access$4800());
            }
            Audio83257.access$4800();
            // Only when autoPlay is set do the two further activity calls run.
            if (audio.autoPlay) {
                Audio83257.access$7600(audio);
                Audio83257.access$7700(audio);
            }
    	}
        Audio83257.access$7100(audio);
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
    	audio.playerBound = false;
	}
	
}
