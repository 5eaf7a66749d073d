/*
 * Handles binding to the audio service: it stores the service unwrapped from the WeakBinder, sets
 * serviceBound, notifies the activity and calls resumePlayback if the service is Paused. When the
 * activity has a playlist, a non-empty matching service playlist replaces it, including in the
 * list adapter, while a null or empty one receives the activity's playlist; in both cases the
 * service is prepared and given the play order. A pending restore follows, and onServiceReady runs
 * last.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection13 implements ServiceConnection {
    final Audio83281 activity;
    PlayerServiceConnection13(Audio83281 audio83281) {
        activity = audio83281;
    }
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        activity.audioService = (AudioService)((WeakBinder)binder).getTarget();
        activity.serviceBound = true;
        activity.onAudioServiceBound();
        Audio83281.refreshUi();
        if (activity.audioService.getState() == PlaybackState.Paused) {
            Audio83281.resumePlayback(activity);
        }
        if (activity.playlist != null && activity.audioService != null) {
            Playlist servicePlaylist = activity.audioService.getPlaylist();
            if (servicePlaylist != null && servicePlaylist.size() != 0) {
                // A non-empty service playlist that does not match is left untouched; neither
                // prepare nor setPlayOrder runs.
                if (activity.playlist.matches(servicePlaylist)) {
                    activity.playlist = servicePlaylist;
                    activity.audioService.prepare();
                    activity.audioService.setPlayOrder(Audio83281.getPlayOrder());
                    Audio83281.getPlayOrder();
                    PlaylistAdapter playlistadapter = (PlaylistAdapter)activity.getListAdapter();
                    if (playlistadapter != null) {
                        playlistadapter.setPlaylist(servicePlaylist);
                    }
                }
            } else {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.prepare();
                activity.audioService.setPlayOrder(Audio83281.getPlayOrder());
            }
            Audio83281.getPlayOrder();
            if (activity.restorePending) {
                Audio83281.restoreSession(activity);
                Audio83281.restoreTrack(activity);
            }
        }
        Audio83281.onServiceReady(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Only the flag is cleared; audioService still holds the old reference.
        activity.serviceBound = false;
    }
}
