/*
 * Wires the PlayerActivityAltTwo screen to the playback service when it binds. It stores the
 * unwrapped service, refreshes the UI and mirrors a paused state, then reconciles the two
 * playlists before updating the controls. Disconnect only clears the bound flag; the service field
 * keeps its last value.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnectionAlt2 implements ServiceConnection
{
    @Override
    public final void onServiceConnected(ComponentName componentname,
        IBinder ibinder)
    {
        // The cast assumes the service hands back a WeakBinder; any other binder throws
        // ClassCastException.
        WeakBinder weakbinder = (WeakBinder) ibinder;
        activity.service = (AudioService) weakbinder.getTarget();
        activity.serviceBound = true;
        activity.refreshViews();
        activity.refreshUi();
        // Only a paused state triggers onPaused here; other states rely on the refresh calls
        // above.
        if (activity.service.getState() == PlaybackState.Paused)
            activity.onPaused();
        if (activity.playlist != null && activity.service != null)
        {
            Playlist playlist = activity.service.getPlaylist();
            // A non-empty service playlist wins: if it differs, the activity adopts it, the
            // service reloads, and the adapter shows it. A null or empty one is replaced by the
            // activity's playlist, followed by a reload.
            if (playlist != null && playlist.size() != 0)
            {
                if (activity.playlist.differsFrom(playlist))
                {
                    activity.playlist = playlist;
                    activity.service.reload();
                    activity.service.setPlayOrder(activity.currentPlayOrder());
                    activity.currentPlayOrder();
                    PlaylistAdapter playlistadapter = (PlaylistAdapter) activity.getListAdapter();
                    if (playlistadapter != null)
                        playlistadapter.setPlaylist(playlist);
                }
            } else
            {
                activity.service.setPlaylist(activity.playlist);
                activity.service.reload();
                activity.service.setPlayOrder(activity.currentPlayOrder());
            }
            activity.currentPlayOrder();
            // Now-playing and the seek bar are refreshed only when a restore is pending.
            if (activity.pendingRestore)
            {
                activity.updateNowPlaying();
                activity.updateSeekBar();
            }
        }
        // Runs on every connect, even when the activity has no playlist.
        activity.updateControls();
    }


    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        activity.serviceBound = false;
    }


    PlayerServiceConnectionAlt2(PlayerActivityAltTwo playeractivity)
    {
        activity = playeractivity;
    }


    private final PlayerActivityAltTwo activity;
}
