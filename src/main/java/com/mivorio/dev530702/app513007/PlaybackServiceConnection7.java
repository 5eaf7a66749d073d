/*
 * On binding, stores the audio service, refreshes connection and progress state, and syncs
 * playlists. An empty service playlist takes the activity's playlist; a matching one replaces the
 * activity's copy and the adapter's. Saved scroll and selection are restored when a resume was
 * requested, and onConnectionReady runs last in every case. Disconnect only clears audioBound.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection7 implements ServiceConnection {
    final PlayerActivity2 activity;

    PlaybackServiceConnection7(PlayerActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        this.activity.audioService = (AudioService) ((WeakBinder) service).getTarget();
        this.activity.audioBound = true;
        this.activity.updateConnection();
        PlayerActivity2.refreshProgressState();
        // A service already paused at bind time is shown as paused at once.
        if (this.activity.audioService.getState() == PlaybackState.Paused) {
            PlayerActivity2.showPaused(this.activity);
        }
        if (!(this.activity.playlist == null || this.activity.audioService == null)) {
            Playlist playlist = this.activity.audioService.getPlaylist();
            // For a null or empty service playlist, the service adopts the activity's playlist,
            // reloads and gets the default mode.
            if (playlist == null || playlist.size() == 0) {
                this.activity.audioService.setPlaylist(this.activity.playlist);
                this.activity.audioService.reload();
                this.activity.audioService.setMode(PlayerActivity2.getDefaultMode());
            } else if (this.activity.playlist.isSameAs(playlist)) {
                this.activity.playlist = playlist;
                this.activity.audioService.reload();
                this.activity.audioService.setMode(PlayerActivity2.getDefaultMode());
                PlayerActivity2.getDefaultMode();
                PlaylistAdapter adapter = (PlaylistAdapter) this.activity.getListAdapter();
                if (adapter != null) {
                    adapter.swapPlaylist(playlist);
                }
            }
            PlayerActivity2.getDefaultMode();
            if (this.activity.resumeRequested) {
                PlayerActivity2.restoreScroll(this.activity);
                PlayerActivity2.restoreSelection(this.activity);
            }
        }
        PlayerActivity2.onConnectionReady(this.activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        this.activity.audioBound = false;
    }
}
