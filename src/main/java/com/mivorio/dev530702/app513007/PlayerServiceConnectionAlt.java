/*
 * Connects Audio83273 to the audio service. On connect it keeps the service, shows a paused state,
 * and either adopts the service's matching playlist or hands its own playlist to an empty service.
 * It then runs any pending auto-play once and refreshes the UI. Disconnect only clears the bound
 * flag.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnectionAlt
  implements ServiceConnection
{
  final Audio83273 audio;

  PlayerServiceConnectionAlt(Audio83273 audio)
  {
    this.audio = audio;
  }

  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    audio.audioService = (AudioService)((WeakBinder)binder).getTarget();
    audio.audioServiceBound = true;
    audio.onAudioServiceBound();

    Audio83273.getLogTag();
    PlaybackState state = audio.audioService.getState();
    if (state == PlaybackState.Paused)
    {
      audio.showPausedState();
    }

    if ((audio.playlist != null) && (audio.audioService != null))
    {
      Playlist playlist = audio.audioService.getPlaylist();
      // A null or empty service playlist takes the else branch; a non-empty one that does not
      // match ours changes nothing.
      if ((playlist != null) && (playlist.size() != 0))
      {
        if (audio.playlist.matches(playlist))
        {
          // The service's instance replaces ours, so the screen and the service share one playlist
          // object.
          audio.playlist = playlist;
          audio.audioService.preparePlaylist();
          audio.audioService.applySettings(Audio83273.getServiceSettings());
          Audio83273.getServiceSettings();

          PlaylistAdapter adapter = (PlaylistAdapter)audio.getListAdapter();
          if (adapter != null)
            adapter.setPlaylist(playlist);
        }
      }
      else
      {
        audio.audioService.setPlaylist(audio.playlist);
        audio.audioService.preparePlaylist();
        audio.audioService.applySettings(Audio83273.getServiceSettings());
      }

      Audio83273.getServiceSettings();
      if (audio.autoPlay)
      {
        audio.startAutoPlay();
        // Cleared after starting, so the request is acted on a single time.
        audio.clearAutoPlay();
      }
    }

    audio.refreshPlayerUi();
  }

  public final void onServiceDisconnected(ComponentName name)
  {
    // The audioService reference itself stays set.
    audio.audioServiceBound = false;
  }
}
