/*
 * Handles binding Audio83286 to the audio service. On connect it stores the unwrapped service,
 * refreshes the controls and reconciles the two playlists. A non-empty service playlist that
 * differs from the player's replaces it and is passed to the list adapter; a missing or empty one
 * is replaced by the player's playlist. In both of those cases the playlist is prepared and given
 * the mode returned by access$4800. When playOnConnect is set, access$7600 and then access$7700
 * follow. On disconnect only the bound flag is cleared.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection15 implements ServiceConnection {
    final Audio83286 player;

    PlayerServiceConnection15(final Audio83286 player) {
        this.player = player;
    }

    @Override
    public final void onServiceConnected(final ComponentName className, final IBinder binder) {
        this.player.audioService = (AudioService) ((WeakBinder) binder).getTarget();
        this.player.audioServiceBound = true;
        this.player.refreshControls();
        Audio83286.access$4000();
        // access$6800 runs only when the service is Paused at the moment of connecting.
        if (this.player.audioService.getState() == PlaybackState.Paused) {
            Audio83286.access$6800(this.player);
        }
        if (this.player.playlist != null && this.player.audioService != null) {
            final Playlist playlist = this.player.audioService.getPlaylist();
            if (playlist != null && playlist.size() != 0) {
                // A non-empty service playlist that does not differ is kept as is, with no prepare
                // or mode call.
                if (this.player.playlist.differsFrom(playlist)) {
                    this.player.playlist = playlist;
                    this.player.audioService.preparePlaylist();
                    final AudioService service = this.player.audioService;
                    service.setMode(Audio83286.access$4800());
                    Audio83286.access$4800();
                    final PlaylistAdapter playlistAdapter = (PlaylistAdapter) this.player.getListAdapter();
                    if (playlistAdapter != null) {
                        playlistAdapter.setPlaylist(playlist);
                    }
                }
            } else {
                this.player.audioService.setPlaylist(this.player.playlist);
                this.player.audioService.preparePlaylist();
                final AudioService service2 = this.player.audioService;
                service2.setMode(Audio83286.access$4800());
            }
            Audio83286.access$4800();
            if (this.player.playOnConnect) {
                Audio83286.access$7600(this.player);
                Audio83286.access$7700(this.player);
            }
        }
        // access$7100 runs on every connect, whether or not the playlist step ran.
        Audio83286.access$7100(this.player);
    }

    @Override
    public final void onServiceDisconnected(final ComponentName className) {
        this.player.audioServiceBound = false;
    }
}
