/*
 * Handles Audio83277's binding to the audio service. On connect it takes the service from the
 * WeakBinder, marks it bound, refreshes the controls and seek bar, and reconciles playlists. If
 * the service holds a non-empty playlist matching the activity's, the activity adopts the
 * service's instance. If the service holds none or an empty one, the activity's playlist is given
 * to the service. A pending restore runs next, and onServicesReady is called last; on disconnect,
 * only the bound flag is cleared.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection7 implements ServiceConnection {
    final Audio83277 activity;

    AudioServiceConnection7(final Audio83277 activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder serviceBinder) {
        // The binder must be a WeakBinder whose target is an AudioService, or the casts throw
        // ClassCastException.
        activity.audioService = (AudioService) ((WeakBinder)serviceBinder).getTarget();
        activity.audioServiceBound = true;
        activity.updateControls();
        Audio83277.updateSeekBar();

        // Sync the controls if playback is paused
        if (activity.audioService.getState() == PlaybackState.Paused) {
            Audio83277.syncPausedState(activity);
        }
        if (activity.playlist != null && activity.audioService != null) {
            // Restore playlist from service if it exists
            final Playlist restoredPlaylist = activity.audioService.getPlaylist();
            if (restoredPlaylist != null && restoredPlaylist.getCount() != 0) {
                // A non-empty service playlist that does not match is left alone, and neither
                // side's playlist changes.
                if (activity.playlist.matches(restoredPlaylist)) {
                    activity.playlist = restoredPlaylist;
                    activity.audioService.refreshPlaylist();
                    activity.audioService.setRepeatMode(Audio83277.getRepeatMode());
                    Audio83277.getRepeatMode();
                    
                    // Update list adapter with restored playlist
                    final PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(restoredPlaylist);
                    }
                }
            } else {
                // Share the activity's current playlist with the service
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.refreshPlaylist();
                activity.audioService.setRepeatMode(Audio83277.getRepeatMode());
            }

            Audio83277.getRepeatMode();

            // Restore runs only after the playlists are reconciled, so playback and list position
            // refer to the settled playlist.
            if (activity.restorePending) {
                Audio83277.restorePlayback(activity);
                Audio83277.restoreListPosition(activity);
            }
        }
        // Called whether or not the activity had a playlist.
        Audio83277.onServicesReady(activity);
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        // The audioService reference is kept; only the flag changes.
        activity.audioServiceBound = false;
    }
}
