package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * On bind, this settles which playlist wins between activity and service, then restores queue and
 * position.
 */
final class AudioServiceConnection implements ServiceConnection {
    AudioServiceConnection(PlayerActivity playeractivity) {
        activity = playeractivity;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The binder must be a WeakBinder, or this cast throws.
        activity.audioService = (AudioService)((WeakBinder)ibinder).getTarget();
        activity.serviceBound = true;
        activity.onAudioBound();
        PlayerActivity.refreshPlaybackState();
        if (activity.audioService.getState() == PlaybackState.Paused)
            PlayerActivity.resumePlayback(activity);
        if (activity.playlist != null && activity.audioService != null) {
            Playlist playlist1 = activity.audioService.getPlaylist();
            // An empty or missing service playlist is filled from the activity. A differing
            // non-empty one replaces the activity's playlist, and the adapter is repointed to it.
            if (playlist1 == null || playlist1.size() == 0) {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.refresh();
                activity.audioService.setPlayOrder(PlayerActivity.getPlayOrder());
            } else if (activity.playlist.isChanged(playlist1)) {
                activity.playlist = playlist1;
                activity.audioService.refresh();
                activity.audioService.setPlayOrder(PlayerActivity.getPlayOrder());
                PlayerActivity.getPlayOrder();
                PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
                if (adapter != null)
                    adapter.updatePlaylist(playlist1);
            }
            PlayerActivity.getPlayOrder();
            // Queue and position are restored only after the playlist has been settled.
            if (activity.needsRestore) {
                PlayerActivity.restoreQueue(activity);
                PlayerActivity.restorePosition(activity);
            }
        }
        // Runs even when the activity has no playlist.
        PlayerActivity.refreshUi(activity);
    }

    public final void onServiceDisconnected(ComponentName componentname) {
        activity.serviceBound = false;
    }

    final PlayerActivity activity;
}
