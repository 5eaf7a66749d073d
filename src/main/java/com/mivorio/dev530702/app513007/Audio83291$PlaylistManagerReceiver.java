/*
 * Reacts to results from Audio83291_PlaylistManager for the Audio83291 screen. When a playlist was
 * loaded or expanded, it takes the manager's current playlist and re-applies the saved repeat mode
 * and play order. It then passes the list to the service through applyPlaylist, redraws the list
 * and indicators, and hands it to the service directly when no other source is playing there. A
 * failed load falls back to expanding the playlist from resources. An expansion result or an
 * expansion error ends the refresh progress shown in the action bar. All state lives in the
 * activity's fields, which this receiver changes in place.
 */
package com.mivorio.dev530702.app513007;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio83291$PlaylistManagerReceiver extends BroadcastReceiver
{
  final Audio83291 activity;

  public Audio83291$PlaylistManagerReceiver(Audio83291 activity)
  {
    this.activity = activity;
  }

  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (Audio83291_PlaylistManager.BROADCAST_PLAYLIST_LOADED.equals(action))
    {
      // Only hand the playlist to the service when it has none or already plays this one.
      boolean shouldPlay = (this.activity.audioService != null) && ((this.activity.audioService.getPlaylist() == null) || (this.activity.audioService.getPlaylist().hasSameSource(this.activity.playlist)));

      // Mode and order come from the saved preferences, so whatever the manager's playlist carries
      // is overwritten by the user's last choice.
      RepeatMode repeatMode = this.activity.getRepeatMode();
      PlayOrder playOrder = this.activity.getPlayOrder();

      // getCurrentPlaylist reads static state shared with the activity's expandPlaylist and
      // savePlaylistToService; a null result leaves the activity's playlist unchanged.
      Playlist newPlaylist = Audio83291_PlaylistManager.getCurrentPlaylist();

      if (newPlaylist != null) {
        this.activity.playlist = newPlaylist;

        this.activity.playlist.setRepeatMode(repeatMode);
        this.activity.playlist.setPlayOrder(playOrder);

        // The field is replaced first, so inside applyPlaylist this.playlist and the argument are
        // the same object.
        this.activity.applyPlaylist(this.activity.playlist);

        this.activity.updateList(this.activity.getListView());
        this.activity.refreshIndicators();

        // The loaded list is written back through the manager; the expanded branch skips this
        // because expandPlaylist already requests a save after expanding.
        this.activity.savePlaylistToService();

        // shouldPlay was taken before the swap, so it compares the service's playlist with the
        // previous activity playlist.
        if (shouldPlay) {
          this.activity.audioService.setPlaylist(this.activity.playlist);
          this.activity.audioService.syncState();
        }

        this.activity.updateSeekBar();

        // updateSeekBar does not start the blink, so a paused service playing this list needs it
        // restarted here.
        if ((this.activity.audioService != null) && (this.activity.isServicePlayingList()) && (this.activity.audioService.getState() == PlaybackState.Paused))
        {
          this.activity.startTimeBlink();
        }
      }

    } else if (Audio83291_PlaylistManager.BROADCAST_PLAYLIST_NOT_LOADED.equals(action))
    {
      // With nothing usable loaded, the playlist is rebuilt from the bundled resource arrays
      // instead.
      this.activity.expandPlaylist();
    } else if (Audio83291_PlaylistManager.BROADCAST_PLAYLIST_EXPANDED.equals(action))
    {
      boolean shouldPlay = (this.activity.audioService != null) && ((this.activity.audioService.getPlaylist() == null) || (this.activity.audioService.getPlaylist().hasSameSource(this.activity.playlist)));

      RepeatMode repeatMode = this.activity.getRepeatMode();
      PlayOrder playOrder = this.activity.getPlayOrder();

      Playlist newPlaylist = Audio83291_PlaylistManager.getCurrentPlaylist();

      if (newPlaylist != null) {
        this.activity.playlist = newPlaylist;

        this.activity.playlist.setRepeatMode(repeatMode);
        this.activity.playlist.setPlayOrder(playOrder);

        this.activity.applyPlaylist(this.activity.playlist);

        this.activity.updateList(this.activity.getListView());
        this.activity.refreshIndicators();

        if (shouldPlay) {
          this.activity.audioService.setPlaylist(this.activity.playlist);
          this.activity.audioService.syncState();
        }
      }
      // Progress is hidden even when the manager returned no playlist.
      this.activity.hideRefreshProgress();
    }
    else if (Audio83291_PlaylistManager.BROADCAST_PLAYLIST_SAVED.equals(action))
    {
    }
    else if (Audio83291_PlaylistManager.BROADCAST_ERROR.equals(action))
    {
      String status = intent.getStringExtra(Audio83291_PlaylistManager.EXTRA_STATUS);
      if (status != null) {
        // valueOf throws on an unknown status name; only ERROR_EXPANDING has handling, which ends
        // the refresh progress that expandPlaylist started.
        PlaylistStatus playlistStatus = PlaylistStatus.valueOf(status);
        switch (playlistStatus) {
        case ERROR_EXPANDING:
          this.activity.hideRefreshProgress();
          break;
        default:
          break;
        }
      }
    } }
}
