package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * On bind, this settles which playlist wins between activity and service, then refreshes the
 * controls.
 */
final class AudioServiceConnection implements ServiceConnection {
    AudioServiceConnection(Audio83291 activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        // The binder must be a WeakBinder, or this cast throws.
        activity.audioService = (AudioService)((WeakBinder)binder).getTarget();
        activity.bound = true;
        activity.binding = false;
        activity.refreshIndicators();
        if (activity.playlist != null && activity.audioService != null) {
            Playlist servicePlaylist = activity.audioService.getPlaylist();
            // An empty or missing service playlist is filled from the activity. A non-empty one from
            // the same source replaces the activity's playlist, and the adapter is repointed to it;
            // one from another source is left alone.
            if (servicePlaylist == null || servicePlaylist.size() == 0) {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.syncState();
            } else if (activity.playlist.hasSameSource(servicePlaylist)) {
                activity.playlist = servicePlaylist;
                activity.audioService.syncState();
                PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
                if (adapter != null)
                    adapter.setPlaylist(servicePlaylist);
            }
        }
        // Runs even when the activity has no playlist. A service paused on this list starts the
        // blinking time.
        activity.updateSeekBar();
        if (activity.isServicePlayingList() && activity.audioService.getState() == PlaybackState.Paused)
            activity.startTimeBlink();
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        activity.bound = false;
        activity.binding = false;
    }

    final Audio83291 activity;
}
