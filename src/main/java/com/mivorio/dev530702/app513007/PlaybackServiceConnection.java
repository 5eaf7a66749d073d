package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * ServiceConnection for the AudioService.
 *
 * onServiceConnected stores the service, marks it bound and syncs the playlist
 * between the activity and the service.
 * onServiceDisconnected marks the service as unbound.
 */
final class PlaybackServiceConnection implements ServiceConnection {

    final Audio83307 audio;

    PlaybackServiceConnection(Audio83307 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder is always a WeakBinder; any other binder type fails this cast.
        audio.audioService = (AudioService) ((WeakBinder) binder).getTarget();

        audio.audioServiceBound = true;

        // Runs before the playlist check, so it sees the service before any playlist swap.
        audio.syncWithService();

        Audio83307.refreshSeekBar();

        // Resume progress updates if playback is paused
        if (audio.audioService.getState() == PlaybackState.Paused) {
            Audio83307.resumeProgressUpdates(audio);
        }

        // Both branches that skip still reach onConnectionReady at the end.
        if (audio.playlist == null) {
            // no playlist -> skip to onConnectionReady
        } else if (audio.audioService == null) {
            // no audio service -> skip
        } else {
            Playlist playlist = audio.audioService.getPlaylist();

            // A null or empty service playlist is replaced by ours. A non-empty one is adopted
            // only if shouldReplaceWith agrees.
            if (playlist != null && playlist.size() != 0) {
                // Switch to the service's playlist if it replaces ours
                if (audio.playlist.shouldReplaceWith(playlist)) {
                    audio.playlist = playlist;
                    // In both branches, preparePlaylist runs before setPlaylistId.
                    audio.audioService.preparePlaylist();
                    audio.audioService.setPlaylistId(
                        Audio83307.currentPlaylistId());
                    Audio83307.currentPlaylistId();
                    PlaylistAdapter adapter = (PlaylistAdapter) audio.getListAdapter();
                    if (adapter != null) {
                    adapter.setPlaylist(playlist);
                    }
                }
            } else {
                // Service has no playlist or an empty playlist -> set ours
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.preparePlaylist();
                audio.audioService.setPlaylistId(
                    Audio83307.currentPlaylistId());
            }

            Audio83307.currentPlaylistId();
            // Pending options are applied before the playback state is restored.
            if (audio.restorePending) {
                Audio83307.applyPendingOptions(audio);
                Audio83307.restorePlaybackState(audio);
            }
        }

        Audio83307.onConnectionReady(audio);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        audio.audioServiceBound = false;
    }
}
