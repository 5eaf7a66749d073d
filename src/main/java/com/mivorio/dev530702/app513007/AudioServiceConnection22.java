/*
 * Connects the Audio83261 screen to its playback service and brings both into line. On connect it
 * stores the service, updates the seek bar and paused look, and settles which side's playlist
 * wins. It then applies any pending selection and redraws all views. On disconnect only
 * serviceBound is cleared, so audio.audioService keeps its last reference.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection22 implements ServiceConnection {
    final Audio83261 audio;

    AudioServiceConnection22(Audio83261 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        // The binder must be a WeakBinder. Its getTarget result must be an AudioService, or the
        // cast throws ClassCastException.
        audio.audioService = (AudioService) ((WeakBinder)service).getTarget();
        audio.serviceBound = true;
        audio.updateSeekBar();
        Audio83261.resetNowPlaying();

        // audioService is dereferenced right away, so getTarget must not return null.
        if (audio.audioService.getPlaybackState() == PlaybackState.Paused) {
            audio.applyPausedState();
        }

        if (audio.playlist != null && audio.audioService != null) {
            final Playlist svcList = audio.audioService.getPlaylist();
            // A null or empty service list sends control to the else branch, which pushes the
            // screen's playlist into the service. A non-empty list that differs replaces the
            // screen's list and the adapter's list. An equal list leaves both as they are.
            if (svcList != null && svcList.size() != 0) {
                if (audio.playlist.differsFrom(svcList)) {
                    audio.playlist = svcList;
                    audio.audioService.refresh();
                    audio.audioService.setPlaylistPosition(Audio83261.getPlaylistPosition());
                    Audio83261.getPlaylistPosition();
                    final PlaylistAdapter adapter = (PlaylistAdapter) audio.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(svcList);
                    }
                }
            } else {
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.refresh();
                audio.audioService.setPlaylistPosition(Audio83261.getPlaylistPosition());
            }
            Audio83261.getPlaylistPosition();

            // Runs only once a playlist exists and the service is bound. The selection is then
            // cleared so a later reconnect does not apply it again.
            if (audio.pendingSelection) {
                audio.applyPendingSelection();
                audio.clearPendingSelection();
            }
        }

        audio.refreshAllViews();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        audio.serviceBound = false;
    }
}
