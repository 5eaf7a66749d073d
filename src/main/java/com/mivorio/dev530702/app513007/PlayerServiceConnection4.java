/*
 * Connects the activity to its AudioService. On connect it stores the service and updates the
 * controls, then decides which playlist instance the activity and service share before resuming a
 * pending play. Disconnecting only clears the bound flag and leaves the audioService field
 * untouched.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection4 implements ServiceConnection {
    final Audio83302 activity;

    PlayerServiceConnection4(Audio83302 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        // The cast requires a WeakBinder whose target is an AudioService; anything else throws
        // ClassCastException.
        this.activity.audioService = (AudioService) ((WeakBinder) binder).getTarget();
        this.activity.audioServiceBound = true;
        this.activity.updateControls();
        Audio83302.access$4000();
        if (this.activity.audioService.getState() == PlaybackState.Paused) {
            Audio83302.access$6800(this.activity);
        }
        if (this.activity.playlist != null && this.activity.audioService != null) {
            Playlist servicePlaylist = this.activity.audioService.getPlaylist();
            // A null or empty service playlist is replaced by the activity's. A matching one is
            // adopted by the activity and the adapter, so all three share the service's instance.
            // A different non-empty one is left as is.
            if (servicePlaylist == null || servicePlaylist.size() == 0) {
                this.activity.audioService.setPlaylist(this.activity.playlist);
                this.activity.audioService.refresh();
                this.activity.audioService.applySettings(Audio83302.access$4800());
            } else if (this.activity.playlist.matches(servicePlaylist)) {
                this.activity.playlist = servicePlaylist;
                this.activity.audioService.refresh();
                AudioService audioService = this.activity.audioService;
                audioService.applySettings(Audio83302.access$4800());
                Audio83302.access$4800();
                PlaylistAdapter playlistAdapter = (PlaylistAdapter) this.activity.getListAdapter();
                if (playlistAdapter != null) {
                    playlistAdapter.setPlaylist(servicePlaylist);
                }
            }
            Audio83302.access$4800();
            // A pending play is run only when the activity has a playlist; access$7100 below runs
            // in every case.
            if (this.activity.pendingPlay) {
                Audio83302.access$7600(this.activity);
                Audio83302.access$7700(this.activity);
            }
        }
        Audio83302.access$7100(this.activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.activity.audioServiceBound = false;
    }
}
