/*
 * Connects the owner to the bound AudioService and reconciles their playlists. On connect, it
 * stores the service, updates the controls and runs a helper if playback is paused. It then either
 * gives the owner's playlist to a service that has none, or adopts the service's list when both
 * hold the same items, and in both cases it prepares and configures playback. A different
 * non-empty service list is left in place. Disconnect only clears the bound flag.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection implements ServiceConnection {
    final Audio83295 audio;

    PlayerServiceConnection(Audio83295 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder service) {
        this.audio.audioService = (AudioService) ((WeakBinder) service).getTarget();
        this.audio.audioServiceBound = true;
        this.audio.updateControls();
        Audio83295 audio83295 = this.audio;
        Audio83295.access$4000();
        if (this.audio.audioService.getState() == PlaybackState.Paused) {
            Audio83295.access$6800(this.audio);
        }
        if (!(this.audio.playlist == null || this.audio.audioService == null)) {
            Playlist list = this.audio.audioService.getPlaylist();
            if (list == null || list.size() == 0) {
                this.audio.audioService.setPlaylist(this.audio.playlist);
                this.audio.audioService.preparePlaylist();
                this.audio.audioService.configure(Audio83295.access$4800());
            } else if (this.audio.playlist.hasSameItems(list)) {
                // Taking the service's own instance puts the owner, the service and the adapter on
                // one Playlist object, which is why the adapter is given the same list.
                this.audio.playlist = list;
                this.audio.audioService.preparePlaylist();
                this.audio.audioService.configure(Audio83295.access$4800());
                Audio83295.access$4800();
                PlaylistAdapter adapter = (PlaylistAdapter) this.audio.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(list);
                }
            }
            Audio83295 audio832952 = this.audio;
            Audio83295.access$4800();
            // A pending restore runs its two helpers only after the playlists have been
            // reconciled.
            if (this.audio.restorePending) {
                Audio83295.access$7600(this.audio);
                Audio83295.access$7700(this.audio);
            }
        }
        Audio83295.access$7100(this.audio);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.audio.audioServiceBound = false;
    }
}
