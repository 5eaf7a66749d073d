/*
 * Wires an Audio83283 activity to the AudioService once bound. It unwraps the service from the
 * WeakBinder, refreshes the UI and mirrors a paused state. It then reconciles playlists so that
 * activity and service agree, before applying repeat mode, restoring any pending selection and
 * updating the view. A non-empty service playlist that differs from the activity's wins and is
 * pushed into the list adapter; an empty or null one is replaced by the activity's playlist.
 * Disconnect only clears serviceBound and leaves the service reference in place.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

// Inner ServiceConnection for player service
final class PlayerServiceConnection14 implements ServiceConnection {
    final Audio83283 activity;
    
    PlayerServiceConnection14(Audio83283 audio) {
        this.activity = audio;
    }
    
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        activity.service = (AudioService) ((WeakBinder) binder).getTarget();
        activity.serviceBound = true;
        activity.refreshUi();
        Audio83283.updateDisplay();
        if (activity.service.getState() == PlaybackState.Paused) {
            Audio83283.syncPaused(activity);
        }
        
        // Sync playlist with service if service has different one
        if (activity.playlist != null && activity.service != null) {
            Playlist serviceList = activity.service.getPlaylist();
            // For example, a service with 0 items takes the else branch and receives the
            // activity's playlist.
            if (serviceList != null && serviceList.size() != 0) {
                if (activity.playlist.differsFrom(serviceList)) {
                    activity.playlist = serviceList;
                    activity.service.reloadQueue();
                    activity.service.setRepeatMode(Audio83283.repeatMode());
                    Audio83283.repeatMode();
                    
                    PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(serviceList);
                    }
                }
            } else {
                activity.service.setPlaylist(activity.playlist);
                activity.service.reloadQueue();
                activity.service.setRepeatMode(Audio83283.repeatMode());
            }
            
            Audio83283.repeatMode();
            
            // Restore pending selection
            if (activity.restoreFlag) {
                // restoreFlag is checked only after the playlists are reconciled, so
                // restorePlayback and restoreSelection run against the agreed list.
                Audio83283.restorePlayback(activity);
                Audio83283.restoreSelection(activity);
            }
        }
        
        Audio83283.updateView(activity);
    }
    
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
    }
}
