/*
 * Connects Audio83304 to the player service. On connect it unwraps the AudioService, refreshes the
 * controls and reconciles playlists. An empty service playlist receives the activity's playlist,
 * while an equivalent one replaces the activity's copy and goes into the list adapter. autoStart
 * then triggers two more helpers. On disconnect only the bound flag is cleared.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection implements ServiceConnection {

    final Audio83304 audio;

    PlayerServiceConnection(Audio83304 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a WeakBinder wrapping an AudioService, or this cast throws
        // ClassCastException.
        audio.audioService = (AudioService) ((WeakBinder) service).getTarget();

        audio.audioServiceBound = true;
        audio.refreshControls();
        Audio83304.access$4000();
        // A service that is already paused when the connection is made triggers access$6800.
        if (audio.audioService.getState() == PlaybackState.Paused) {
            Audio83304.access$6800(audio);
        }

        if ((audio.playlist != null) && (audio.audioService != null)) {
            Playlist playlist = audio.audioService.getPlaylist();
            // A null or empty service playlist counts as unset, so the activity's playlist is
            // installed, prepared and given the settings.
            if ((playlist == null) || (playlist.getCount() == 0)) {
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.preparePlaylist();
                audio.audioService.applySettings(Audio83304.access$4800());
            } else {
                // A service playlist that is neither empty nor equivalent is left as it is, and
                // the activity keeps its own.
                if (audio.playlist.isEquivalent(playlist)) {
                    // adopt the service's copy of the same playlist
                    audio.playlist = playlist;
                    audio.audioService.preparePlaylist();
                    audio.audioService.applySettings(Audio83304.access$4800());

                    Audio83304.access$4800();
                    PlaylistAdapter adapter = (PlaylistAdapter) audio.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(playlist);
                    }
                }
            }

            Audio83304.access$4800();
            // autoStart is checked only when the activity has a playlist. With a null playlist,
            // access$7600 and access$7700 never run.
            if (audio.autoStart) {
                Audio83304.access$7600(audio);
                Audio83304.access$7700(audio);
            }
        }

        // This runs on every connect, including when the activity has no playlist.
        Audio83304.access$7100(audio);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // audioService itself stays set; only audioServiceBound records that the connection was
        // lost.
        audio.audioServiceBound = false;
    }
}
