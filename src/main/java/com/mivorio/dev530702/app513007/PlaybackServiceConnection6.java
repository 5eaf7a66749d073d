/*
 * Binds Audio83275 to the playback service and syncs playlists on connect. It stores the
 * WeakBinder target as audioService, marks it bound, refreshes the controls, and calls access$6800
 * when the player is Paused. A service with no playlist, or an empty one, receives the activity's
 * playlist. A non-empty service playlist that matches replaces the activity's own and is handed to
 * the PlaylistAdapter. Both paths reset the position and set the play mode, and disconnect only
 * clears audioServiceBound.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection6 implements ServiceConnection {

    PlaybackServiceConnection6(Audio83275 audio) {
        this.audio = audio;
    }

    final Audio83275 audio;

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        audio.audioService = (AudioService) ((WeakBinder) iBinder).getTarget();
        audio.audioServiceBound = true;
        audio.refreshControls();
        Audio83275.access$4000();
        if (audio.audioService.getState() == PlayerState.Paused) {
            Audio83275.access$6800(audio);
        }
        // With a null activity playlist, the service keeps its own playlist and neither refresh
        // call runs.
        if ((audio.playlist != null) && (audio.audioService != null)) {
            Playlist ser = audio.audioService.getPlaylist();
            if ((ser == null) || (ser.size() == 0)) {
                // the service has no playlist yet: hand it ours
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.resetPosition();
                audio.audioService.setPlayMode(Audio83275.access$4800());
            } else if (audio.playlist.matches(ser)) {
                // take over the playlist the service already holds
                audio.playlist = ser;
                audio.audioService.resetPosition();
                audio.audioService.setPlayMode(Audio83275.access$4800());
                Audio83275.access$4800();
                PlaylistAdapter adapter = (PlaylistAdapter) audio.getListAdapter();
                if (null != adapter) {
                    adapter.setPlaylist(ser);
                }
            }
            // A non-empty service playlist that does not match also arrives here, with both
            // playlists and the position untouched.
            Audio83275.access$4800();
            if (audio.refreshOnConnect) {
                Audio83275.access$7600(audio);
                Audio83275.access$7700(audio);
            }
        }
        Audio83275.access$7100(audio);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        audio.audioServiceBound = false;
    }


}
