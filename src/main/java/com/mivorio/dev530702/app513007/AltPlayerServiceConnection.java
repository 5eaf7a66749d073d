/*
 * Connects the activity to its AudioService. On connect it stores the service and refreshes the
 * controls, then settles which playlist object the activity and service share before resuming any
 * pending play. A disconnect only clears the bound flag; the audioService field is left as it is.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AltPlayerServiceConnection implements ServiceConnection {

    final Audio83303 activity;

    AltPlayerServiceConnection(Audio83303 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        // The binder must be a WeakBinder whose target is an AudioService, or these casts throw
        // ClassCastException.
        AudioService boundService = (AudioService) ((WeakBinder) binder).getTarget();
        this.activity.audioService = boundService;
        this.activity.audioServiceBound = true;
        this.activity.updateControls();
        Audio83303.access$4000();
        if (this.activity.audioService.getState() == PlaybackState.Paused) {
            Audio83303.access$6800(this.activity);
        }
        if (this.activity.playlist != null && this.activity.audioService != null) {
            Playlist servicePlaylist = this.activity.audioService.getPlaylist();
            // A missing or empty service playlist receives the activity's playlist. A matching one
            // replaces the activity's own, so the activity, the service and the adapter all use
            // the service's instance. A different non-empty one is left alone.
            if (servicePlaylist == null || servicePlaylist.size() == 0) {
                this.activity.audioService.setPlaylist(this.activity.playlist);
                this.activity.audioService.refresh();
                this.activity.audioService.applySettings(Audio83303.access$4800());
            } else if (this.activity.playlist.matches(servicePlaylist)) {
                this.activity.playlist = servicePlaylist;
                this.activity.audioService.refresh();
                AudioService audioService = this.activity.audioService;
                audioService.applySettings(Audio83303.access$4800());
                Audio83303.access$4800();
                PlaylistAdapter playlistAdapter = (PlaylistAdapter) this.activity.getListAdapter();
                if (playlistAdapter != null) {
                    playlistAdapter.setPlaylist(servicePlaylist);
                }
            }
            Audio83303.access$4800();
            // A pending play is carried out only when the activity has a playlist, while
            // access$7100 below runs in every case.
            if (this.activity.pendingPlay) {
                Audio83303.access$7600(this.activity);
                Audio83303.access$7700(this.activity);
            }
        }
        Audio83303.access$7100(this.activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.activity.audioServiceBound = false;
    }
}
