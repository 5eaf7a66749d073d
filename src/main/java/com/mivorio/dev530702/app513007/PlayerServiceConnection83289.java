/*
 * ServiceConnection that stores the bound player service on an Audio83289, wires the controls and
 * reconciles the activity's playlist with the service's. A missing or empty service playlist is
 * replaced by the activity's, and a matching one is adopted by the activity and its adapter. A
 * pending restore is then applied, and the controls are updated last.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection83289 implements ServiceConnection {

  final Audio83289 audio;

  PlayerServiceConnection83289(Audio83289 audio) {
    this.audio = audio;
  }

  @Override
  public void onServiceConnected(ComponentName className, IBinder service) {
    WeakBinder binder = (WeakBinder) service;
    audio.playerService = (AudioService) binder.getTarget();
    audio.playerBound = true;

    audio.bindControls();
    Audio83289.refreshProgress();

    if (audio.playerService.getPlaybackState() == PlaybackState.Paused) {
      Audio83289.showPausedState(audio);
    }

    if (audio.playlist != null && audio.playerService != null) {
      Playlist current = audio.playerService.getPlaylist();
      // The service has nothing loaded, so it takes the activity playlist and loads the current
      // key.
      if (current == null || current.size() == 0) {
        audio.playerService.setPlaylist(audio.playlist);
        audio.playerService.reloadPlaylist();
        audio.playerService.load(Audio83289.currentKey());
      } else {
        // When the service playlist is non-empty but differs, neither side is changed.
        if (audio.playlist.isSameAs(current)) {
          // The activity switches to the service's instance so both refer to one playlist object.
          audio.playlist = current;
          audio.playerService.reloadPlaylist();
          audio.playerService.load(Audio83289.currentKey());
          Audio83289.currentKey();
          PlaylistAdapter adapter = (PlaylistAdapter) audio.getListAdapter();
          if (adapter != null) {
            adapter.setPlaylist(current);
          }
        }

      }

      Audio83289.currentKey();
      if (audio.pendingRestore) {
        Audio83289.restorePlayback(audio);
        Audio83289.refreshControls(audio);
      }
    }

    Audio83289.updateControls(audio);
  }

  @Override
  public void onServiceDisconnected(ComponentName className) {
    audio.playerBound = false;
  }

}
