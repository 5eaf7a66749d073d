/*
 * Binds the audio service to a PlayerActivity2 and reconciles the two playlists on connect. The
 * binder is unwrapped through WeakBinder to reach the AudioService. The bound flag and the
 * activity's hooks then run before any playlist work, and a paused service leads to
 * resumePlayback. Disconnect only clears serviceBound.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection2 implements ServiceConnection {
    AudioServiceConnection2(PlayerActivity2 playeractivity2) {
        activity = playeractivity2;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.audioService = (AudioService)((WeakBinder)ibinder).getTarget();
        activity.serviceBound = true;
        activity.onAudioBound();
        PlayerActivity2.refreshPlaybackState();
        if (activity.audioService.getState() == PlaybackState.Paused)
            PlayerActivity2.resumePlayback(activity);
        // Only when the activity holds a playlist. An empty or missing service playlist is filled
        // from the activity's list. When isChanged reports true, the service list replaces the
        // activity's list and is pushed to the adapter. Both paths refresh the service and reapply
        // the play order.
        if (activity.playlist != null && activity.audioService != null) {
            Playlist playlist1 = activity.audioService.getPlaylist();
            if (playlist1 == null || playlist1.size() == 0) {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.refresh();
                activity.audioService.setPlayOrder(PlayerActivity2.getPlayOrder());
            } else if (activity.playlist.isChanged(playlist1)) {
                activity.playlist = playlist1;
                activity.audioService.refresh();
                activity.audioService.setPlayOrder(PlayerActivity2.getPlayOrder());
                PlayerActivity2.getPlayOrder();
                PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
                if (adapter != null)
                    adapter.updatePlaylist(playlist1);
            }
            PlayerActivity2.getPlayOrder();
            // With needsRestore set, the queue is restored before the position, and only inside
            // this playlist branch.
            if (activity.needsRestore) {
                PlayerActivity2.restoreQueue(activity);
                PlayerActivity2.restorePosition(activity);
            }
        }
        PlayerActivity2.refreshUi(activity);
    }

    public final void onServiceDisconnected(ComponentName componentname) {
        activity.serviceBound = false;
    }

    final PlayerActivity2 activity;
}
