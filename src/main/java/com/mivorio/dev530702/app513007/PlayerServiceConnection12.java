/*
 * Connects Audio83274 to the player service and reconciles their playlists. If the service has no
 * playlist it receives the activity's; if the two match by sameAs, the activity adopts the
 * service's instance. A pending queue and position restore runs after that, and
 * onConnectionSettled runs last on every connect.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection12 implements ServiceConnection {
    final Audio83274 audio;

    PlayerServiceConnection12(Audio83274 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder binder) {
        audio.service = (AudioService) ((WeakBinder) binder).getTarget();
        audio.serviceBound = true;
        audio.refreshUi();
        Audio83274.syncControls();

        // If the service is already paused when the connection is made, the display is resumed so
        // it shows the paused track.
        if (audio.service.getState() == PlaybackState.Paused) {
            Audio83274.resumeDisplay(audio);
        }

        if (audio.playlist != null && audio.service != null) {
            Playlist servicePlaylist = audio.service.getPlaylist();
            // A missing or empty service playlist is replaced with the activity's, refreshed, and
            // pointed at the activity's current index.
            if (servicePlaylist == null || servicePlaylist.size() == 0) {
                audio.service.setPlaylist(audio.playlist);
                audio.service.refresh();
                audio.service.setCurrentIndex(Audio83274.currentPlaylistIndex());
            } else {
                // When the two are equivalent, the activity and its adapter take the service's
                // instance so all sides share one object; if they are not sameAs, neither side is
                // changed.
                if (audio.playlist.sameAs(servicePlaylist)) {
                    audio.playlist = servicePlaylist;
                    audio.service.refresh();
                    audio.service.setCurrentIndex(Audio83274.currentPlaylistIndex());
                    Audio83274.currentPlaylistIndex();
                    PlaylistAdapter listAdapter = (PlaylistAdapter) audio.getListAdapter();
                    if (listAdapter != null) {
                        listAdapter.setPlaylist(servicePlaylist);
                    }
                }
            }

            Audio83274.currentPlaylistIndex();
            // The restore runs only after the playlists are reconciled, with the queue restored
            // before the position.
            if (audio.pendingRestore) {
                Audio83274.restoreQueue(audio);
                Audio83274.restorePosition(audio);
            }
        }

        Audio83274.onConnectionSettled(audio);
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // Only the bound flag is cleared; the service field keeps its reference.
        audio.serviceBound = false;
    }
}
