/*
 * Binding callback that connects PlaybackActivity3 to its AudioService. On connect it stores the
 * service and refreshes controls and progress. If the service is paused it shows the paused state.
 * It then reconciles playlists, runs any pending action and calls onAudioServiceBound. On
 * disconnect it clears serviceBound and nothing else.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackConnection2
  implements ServiceConnection
{
  final PlaybackActivity3 activity;

  PlaybackConnection2(PlaybackActivity3 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onServiceConnected(ComponentName className, IBinder service)
  {
    // A binder that is not a WeakBinder fails this cast with ClassCastException.
    activity.audioService = (AudioService)((WeakBinder)service).getTarget();
    activity.serviceBound = true;
    activity.updateControls();
    PlaybackActivity3.updateProgress();

    if (activity.audioService.getState() == PlaybackState.Paused)
    {
      PlaybackActivity3.showPausedState(activity);
    }

    if ((activity.playlist != null) && (activity.audioService != null))
    {
      Playlist playlist = activity.audioService.getPlaylist();
      // The service's playlist replaces the shown one only when it has tracks and differs; if it
      // is null or empty, the activity's playlist is sent to the service instead.
      if ((playlist != null) && (playlist.size() != 0))
      {
        // Adopt the service's playlist when it differs from the one shown
        if (activity.playlist.differsFrom(playlist))
        {
          // The activity and its adapter take the service's list, so the screen matches what will
          // play.
          activity.playlist = playlist;
          activity.audioService.applyChanges();
          activity.audioService.setMode(PlaybackActivity3.getDefaultMode());
          PlaybackActivity3.getDefaultMode();
          PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
          if (adapter != null) adapter.setPlaylist(playlist);
        }
      }
      else
      {
        // The service has no tracks, so it gets the activity's list, applies it and takes the
        // default mode.
        activity.audioService.setPlaylist(activity.playlist);
        activity.audioService.applyChanges();
        activity.audioService.setMode(PlaybackActivity3.getDefaultMode());
      }

      PlaybackActivity3.getDefaultMode();
      // A pending action needs a synced playlist, so it runs only inside this branch; it is
      // cleared afterwards so it runs once.
      if (activity.hasPendingAction)
      {
        PlaybackActivity3.runPendingAction(activity);
        PlaybackActivity3.clearPendingAction(activity);
      }
    }

    PlaybackActivity3.onAudioServiceBound(activity);
  }

  @Override
  public final void onServiceDisconnected(ComponentName className)
  {
    // Only the bound flag changes; audioService and the playlist keep their values.
    activity.serviceBound = false;
  }
}
