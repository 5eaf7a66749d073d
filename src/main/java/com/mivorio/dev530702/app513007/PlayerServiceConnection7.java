/*
 * On connect, stores the audio service from the WeakBinder, marks it bound, lets the activity
 * react and refreshes player state. It then reconciles playlists: an empty service playlist is
 * filled from the activity's, while a matching one replaces the activity's copy and the adapter's.
 * A pending auto start then runs and the controls are updated. Disconnect only clears
 * serviceBound.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection7 implements ServiceConnection {
    final Audio83311 activity;

    PlayerServiceConnection7(Audio83311 activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        PlaylistAdapter playlistadapter;
        Playlist playlist;
        activity.audioService = (AudioService) ((WeakBinder) service).getTarget();
        activity.serviceBound = true;
        activity.onAudioServiceBound();
        Audio83311.refreshPlayerState();
        // A paused service gets the paused display right after binding.
        if (activity.audioService.getState() == PlaybackState.Paused) {
            Audio83311.showPausedState(activity);
        }
        if (activity.playlist != null && activity.audioService != null) {
            playlist = activity.audioService.getPlaylist();
            // A null or empty service playlist takes the activity's; a non-empty one that does not
            // match is left alone and the activity keeps its own.
            if (playlist == null || playlist.size() == 0) {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.syncPlaylist();
                activity.audioService.setPlayMode(Audio83311.getPlayMode());
            } else
            if (activity.playlist.matches(playlist)) {
                // Activity, service and adapter all end up pointing at the service's playlist
                // object.
                activity.playlist = playlist;
                activity.audioService.syncPlaylist();
                activity.audioService.setPlayMode(Audio83311.getPlayMode());
                Audio83311.getPlayMode();
                playlistadapter = (PlaylistAdapter) activity.getListAdapter();
                if (playlistadapter != null) {
                    playlistadapter.setPlaylist(playlist);
                }
            }
            Audio83311.getPlayMode();
            // Auto start sits inside the playlist check, so it never runs while the activity has
            // no playlist.
            if (activity.autoStart) {
                Audio83311.startAutoPlay(activity);
                Audio83311.clearAutoStart(activity);
            }
        }
        Audio83311.updateControls(activity);
        return;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
    }
}
