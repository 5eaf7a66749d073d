/*
 * Connects an Audio83263 screen to the playback service. It stores and marks the service, updates
 * the controls, runs a hook when playback is paused, and makes the service and the screen agree on
 * a playlist: an empty service receives the screen's playlist, while a service holding equal
 * contents has its playlist adopted by the screen and its adapter. A resume sequence can follow,
 * and one activity hook always runs at the end.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection5 implements ServiceConnection
{
    final Audio83263 activity;

    PlaybackServiceConnection5(Audio83263 audio83263)
    {
        this.activity = audio83263;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder binder)
    {
        // Assumes a WeakBinder wrapping the AudioService; another binder type fails this cast.
        this.activity.audioService = ((AudioService)(AudioService)((WeakBinder)binder).getTarget());
        this.activity.audioServiceBound = true;
        this.activity.updateControls();
        Audio83263.access$4000();
        if(this.activity.audioService.getState() == PlaybackState.Paused)
            Audio83263.access$6800(this.activity);
        if(this.activity.playlist != null && this.activity.audioService != null)
        {
            Playlist playlist = this.activity.audioService.getPlaylist();
            // An absent or zero-size playlist in the service is replaced by this screen's
            // playlist, which is then prepared and configured.
            if(playlist == null || playlist.size() == 0)
            {
                this.activity.audioService.setPlaylist(this.activity.playlist);
                this.activity.audioService.preparePlaylist();
                this.activity.audioService.applySettings(Audio83263.access$4800());
            } else
            if(this.activity.playlist.equalsContent(playlist))
            {
                this.activity.playlist = playlist;
                this.activity.audioService.preparePlaylist();
                this.activity.audioService.applySettings(Audio83263.access$4800());
                Audio83263.access$4800();
                PlaylistAdapter playlistadapter = (PlaylistAdapter)this.activity.getListAdapter();
                if(playlistadapter != null)
                    playlistadapter.setPlaylist(playlist);
            }
            Audio83263.access$4800();
            // Resume steps run only when resumeOnConnect was set and a playlist existed.
            if(this.activity.resumeOnConnect)
            {
                Audio83263.access$7600(this.activity);
                Audio83263.access$7700(this.activity);
            }
        }
        Audio83263.access$7100(this.activity);
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        // Disconnect clears only the bound flag and leaves the service reference in place.
        this.activity.audioServiceBound = false;
    }
}
