/*
 * Binds PlayerActivity to the audio service and brings the two into step. On connect it stores the
 * service and refreshes the controls. If the service already holds a non-empty playlist from the
 * same source, the activity adopts that playlist and hands it to its PlaylistAdapter. If the
 * service's playlist is null or empty, the activity's playlist is pushed to the service instead.
 * Both paths call onPlaylistChanged and set the client tag from access$4800. Disconnect only
 * clears audioServiceBound.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection2 implements ServiceConnection {
   final PlayerActivity player;

   PlayerServiceConnection2(PlayerActivity player) {
      this.player = player;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      // The binder must be a WeakBinder whose target is an AudioService, or the casts throw
      // ClassCastException.
      this.player.audioService = (AudioService)((WeakBinder)binder).getTarget();
      this.player.audioServiceBound = true;
      this.player.refreshControls();
      PlayerActivity activity = this.player;
      PlayerActivity.access$4000();
      // access$6800 is called with the activity only when the service is already Paused at bind
      // time.
      if(this.player.audioService.getState() == PlaybackState.Paused) {
         PlayerActivity.access$6800(this.player);
      }

      // Playlist syncing needs an activity playlist; without one, only the final access$7100 call
      // runs.
      if(this.player.playlist != null && this.player.audioService != null) {
         Playlist current = this.player.audioService.getPlaylist();
         if(current != null && current.size() != 0) {
            // A non-empty service playlist from a different source is left alone, and neither
            // playlist is replaced.
            if(this.player.playlist.isSameSource(current)) {
               this.player.playlist = current;
               this.player.audioService.onPlaylistChanged();
               AudioService service = this.player.audioService;
               PlayerActivity owner = this.player;
               service.setClientTag(PlayerActivity.access$4800());
               PlayerActivity self = this.player;
               PlayerActivity.access$4800();
               PlaylistAdapter adapter = (PlaylistAdapter)this.player.getListAdapter();
               if(adapter != null) {
                  adapter.setPlaylist(current);
               }
            }
         } else {
            this.player.audioService.setPlaylist(this.player.playlist);
            this.player.audioService.onPlaylistChanged();
            AudioService service = this.player.audioService;
            PlayerActivity owner = this.player;
            service.setClientTag(PlayerActivity.access$4800());
         }

         PlayerActivity target = this.player;
         PlayerActivity.access$4800();
         // When resumePending is set, access$7600 and then access$7700 are called, in that order,
         // after the playlist sync.
         if(this.player.resumePending) {
            PlayerActivity.access$7600(this.player);
            PlayerActivity.access$7700(this.player);
         }
      }

      PlayerActivity.access$7100(this.player);
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      this.player.audioServiceBound = false;
   }
}
