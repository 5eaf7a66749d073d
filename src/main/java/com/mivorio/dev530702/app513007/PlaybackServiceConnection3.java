/*
 * Wires the playback service into the activity when it connects and reconciles their playlists. On
 * connect it stores the service, marks it bound and resumes if the service is paused. It then
 * hands the activity's playlist to a service that has none, or adopts the service's playlist when
 * the two differ, reloading and re-indexing the service in both cases. Track and status display
 * are restored when restoreState is set, and onServiceReady always runs last; disconnect only
 * clears the bound flag.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection3 implements ServiceConnection {
    final Audio83258 activity;

    PlaybackServiceConnection3(Audio83258 audio) {
        activity = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        activity.service = (AudioService) ((WeakBinder) service).getTarget();
        activity.serviceBound = true;
        activity.updateConnection();
        Audio83258.refreshDisplay();
        // Resuming happens before any playlist work, based on the service's own state.
        if (activity.service.getState() == PlaybackState.Paused)
            Audio83258.resumePlayback(activity);
        if (activity.playlist != null && activity.service != null) {
            Playlist list = activity.service.getPlaylist();
            // A missing or empty service playlist is replaced by the activity's, and the service
            // is reloaded and pointed at the activity's current index.
            if (list == null || list.size() == 0) {
                activity.service.setPlaylist(activity.playlist);
                activity.service.reload();
                activity.service.setIndex(Audio83258.getCurrentIndex());
            } else {
                // When both playlists exist and differ, the service's list wins: it replaces the
                // activity's playlist and, if an adapter is present, the adapter's list too.
                if (activity.playlist.differsFrom(list)) {
                    activity.playlist = list;
                    activity.service.reload();
                    activity.service.setIndex(Audio83258.getCurrentIndex());
                    Audio83258.getCurrentIndex();
                    PlaylistAdapter adapter = (com.mivorio.dev530702.app513007.PlaylistAdapter) activity.getListAdapter();
                    if (adapter != null)
                        adapter.setPlaylist(list);
                }
            }
            Audio83258.getCurrentIndex();
            if (activity.restoreState) {
                Audio83258.updateCurrentTrack(activity);
                Audio83258.updateStatus(activity);
            }
        }
        Audio83258.onServiceReady(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // Only the flag is cleared; the service field keeps its reference.
        activity.serviceBound = false;
    }
}
