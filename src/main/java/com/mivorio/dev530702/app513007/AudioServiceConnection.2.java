/*
 * Handles binding of the audio service for the Audio83305 screen: it takes the service out of the
 * binder, marks it bound, and refreshes views, status and controls. It then reconciles the two
 * playlists. If the service holds no tracks, the screen's list is handed to it; if the lists
 * differ, the screen adopts the service's list instead.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection implements ServiceConnection {

    final Audio83305 activity;

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The binder must be a WeakBinder that wraps an AudioService, or these casts throw
        // ClassCastException.
        activity.audioService = (AudioService) ((WeakBinder) ibinder).getTarget();
        activity.serviceBound = true;
        activity.initViews();
        Audio83305.refreshStatus();
        if (activity.audioService.getState() == PlaybackState.Paused) {
            Audio83305.updatePlayPause(activity);
        }
        if (activity.playlist != null && activity.audioService != null) {
            Playlist playlist = activity.audioService.getPlaylist();
            // A null or empty service playlist is replaced by the screen's list, reloaded, and
            // given the screen's play order.
            if (playlist == null || playlist.size() == 0) {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.reload();
                AudioService audioservice2 = activity.audioService;
                Audio83305 audio83305 = activity;
                audioservice2.setPlayOrder(Audio83305.getPlayOrder());
            } else if (activity.playlist.differsFrom(playlist)) {
                activity.playlist = playlist;
                activity.audioService.reload();
                AudioService audioservice = activity.audioService;
                Audio83305 audio83305_1 = activity;
                audioservice.setPlayOrder(Audio83305.getPlayOrder());
                audio83305_1 = activity;
                Audio83305.getPlayOrder();
                PlaylistAdapter playlistadapter = (PlaylistAdapter) activity.getListAdapter();
                if (playlistadapter != null) {
                    playlistadapter.setPlaylist(playlist);
                }
            }
            Audio83305 audio83305_2 = activity;
            Audio83305.getPlayOrder();
            // Blink and progress updates resume here only when the screen has a playlist.
            if (activity.restorePending) {
                Audio83305.startBlink(activity);
                Audio83305.startProgressUpdates(activity);
            }
        }
        Audio83305.refreshControls(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        // Only the flag is cleared here; audioService keeps its last value.
        activity.serviceBound = false;
    }

    AudioServiceConnection(Audio83305 audio83305) {
        activity = audio83305;
    }
}
