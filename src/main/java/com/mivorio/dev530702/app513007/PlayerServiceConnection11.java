/*
 * Wires Audio83272 to the bound audio service. On connect it stores the service, reflects a paused
 * state and reconciles the playlists of both sides. It then starts a pending auto-play once and
 * refreshes the player UI. On disconnect it only clears the bound flag.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection11
  implements ServiceConnection
{
  final Audio83272 audio;

  PlayerServiceConnection11(Audio83272 audio)
  {
    this.audio = audio;
  }

  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    audio.audioService = (AudioService)((WeakBinder)binder).getTarget();
    audio.audioServiceBound = true;
    audio.onAudioServiceBound();

    Audio83272.getLogTag();
    PlaybackState state = audio.audioService.getState();
    if (state == PlaybackState.Paused)
    {
      audio.showPausedState();
    }

    if ((audio.playlist != null) && (audio.audioService != null))
    {
      Playlist playlist = audio.audioService.getPlaylist();
      // The service's non-empty playlist is adopted only if it matches ours: its instance replaces
      // ours and the adapter is pointed at it. A non-matching one is left as it is.
      if ((playlist != null) && (playlist.size() != 0))
      {
        if (audio.playlist.matches(playlist))
        {
          audio.playlist = playlist;
          audio.audioService.preparePlaylist();
          audio.audioService.applySettings(Audio83272.getServiceSettings());
          Audio83272.getServiceSettings();

          PlaylistAdapter adapter = (PlaylistAdapter)audio.getListAdapter();
          if (adapter != null)
            adapter.setPlaylist(playlist);
        }
      }
      else
      {
        // The service has no playlist or an empty one, so ours is handed to it.
        audio.audioService.setPlaylist(audio.playlist);
        audio.audioService.preparePlaylist();
        audio.audioService.applySettings(Audio83272.getServiceSettings());
      }

      Audio83272.getServiceSettings();
      if (audio.autoPlay)
      {
        audio.startAutoPlay();
        // Clearing the flag right after starting means each pending auto-play request starts
        // playback once.
        audio.clearAutoPlay();
      }
    }

    audio.refreshPlayerUi();
  }

  public final void onServiceDisconnected(ComponentName name)
  {
    // Only the bound flag is cleared; the audioService field is left as it is.
    audio.audioServiceBound = false;
  }
}
