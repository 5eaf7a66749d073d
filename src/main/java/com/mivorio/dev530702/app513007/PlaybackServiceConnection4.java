/*
 * Connects Audio83262 to the playback service. It stores the service, marks it bound, refreshes
 * controls and reconciles playlists. An empty service playlist is replaced by the screen's own. A
 * matching one is adopted by the screen and its adapter, so all of them share one Playlist. When
 * startOnConnect is set, two more helpers run, and access$7100 ends every connect.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection4 implements ServiceConnection {
    final Audio83262 audio;


    PlaybackServiceConnection4(final Audio83262 audio) {
        this.audio = audio;
    }

    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        this.audio.audioService = (AudioService)((WeakBinder)service).getTarget();
        this.audio.audioServiceBound = true;
        this.audio.updateControls();
        Audio83262.access$4000();
        // A paused service triggers access$6800 before any playlist handling.
        if (this.audio.audioService.getState() == PlaybackState.Paused) {
            Audio83262.access$6800(this.audio);
        }
        if (this.audio.playlist != null && this.audio.audioService != null) {
            final Playlist servicePlaylist = this.audio.audioService.getPlaylist();
            // Null and size 0 both count as empty. The service then takes the screen's playlist,
            // prepares it and gets options from access$4800.
            if (servicePlaylist == null || servicePlaylist.size() == 0) {
                this.audio.audioService.setPlaylist(this.audio.playlist);
                this.audio.audioService.preparePlaylist();
                this.audio.audioService.setPlaybackOptions(Audio83262.access$4800());
            }
            else if (this.audio.playlist.matches(servicePlaylist)) {
                // Using the service's instance keeps the screen, adapter and service on the same
                // Playlist object.
                this.audio.playlist = servicePlaylist;
                this.audio.audioService.preparePlaylist();
                this.audio.audioService.setPlaybackOptions(Audio83262.access$4800());
                Audio83262.access$4800();
                final PlaylistAdapter playlistAdapter = (PlaylistAdapter)this.audio.getListAdapter();
                if (playlistAdapter != null) {
                    playlistAdapter.setPlaylist(servicePlaylist);
                }
            }
            // A non-empty service playlist that does not match is left as it is, and the screen
            // keeps its own.
            Audio83262.access$4800();
            if (this.audio.startOnConnect) {
                Audio83262.access$7600(this.audio);
                Audio83262.access$7700(this.audio);
            }
        }
        Audio83262.access$7100(this.audio);
    }

    public final void onServiceDisconnected(final ComponentName name) {
        // Only the bound flag is cleared, so audioService still holds the last service reference.
        this.audio.audioServiceBound = false;
    }
}
