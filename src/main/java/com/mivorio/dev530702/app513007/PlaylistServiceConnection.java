/*
 * Binds PlaylistActivity to the audio service. It stores the service, refreshes the controls and
 * aligns playlists. A non-empty service playlist from the same source replaces the activity's own
 * and is given to the PlaylistAdapter. A null or empty one is replaced by the activity's playlist.
 * Either way onPlaylistChanged runs and the client tag comes from access$4800. access$7100 always
 * runs last, and disconnect only clears audioServiceBound.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaylistServiceConnection implements ServiceConnection {
   final PlaylistActivity player;

   PlaylistServiceConnection(PlaylistActivity player) {
      this.player = player;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      // The binder must be a WeakBinder wrapping an AudioService, or the casts throw
      // ClassCastException.
      this.player.audioService = (AudioService)((WeakBinder)binder).getTarget();
      this.player.audioServiceBound = true;
      this.player.refreshControls();
      PlaylistActivity activity = this.player;
      PlaylistActivity.access$4000();
      // access$6800 is called only when the service is already Paused when the bind completes.
      if(this.player.audioService.getState() == PlaybackState.Paused) {
         PlaylistActivity.access$6800(this.player);
      }

      // Without an activity playlist the sync is skipped and the method goes straight to
      // access$7100.
      if(this.player.playlist != null && this.player.audioService != null) {
         Playlist current = this.player.audioService.getPlaylist();
         if(current != null && current.size() != 0) {
            // A non-empty service playlist from another source is kept on the service, and the
            // activity keeps its own playlist.
            if(this.player.playlist.isSameSource(current)) {
               this.player.playlist = current;
               this.player.audioService.onPlaylistChanged();
               AudioService service = this.player.audioService;
               PlaylistActivity owner = this.player;
               service.setClientTag(PlaylistActivity.access$4800());
               PlaylistActivity self = this.player;
               PlaylistActivity.access$4800();
               PlaylistAdapter adapter = (PlaylistAdapter)this.player.getListAdapter();
               if(adapter != null) {
                  adapter.setPlaylist(current);
               }
            }
         } else {
            this.player.audioService.setPlaylist(this.player.playlist);
            this.player.audioService.onPlaylistChanged();
            AudioService service = this.player.audioService;
            PlaylistActivity owner = this.player;
            service.setClientTag(PlaylistActivity.access$4800());
         }

         PlaylistActivity target = this.player;
         PlaylistActivity.access$4800();
         // access$7600 and then access$7700 run only when resumePending is set, and only after the
         // playlists are aligned.
         if(this.player.resumePending) {
            PlaylistActivity.access$7600(this.player);
            PlaylistActivity.access$7700(this.player);
         }
      }

      PlaylistActivity.access$7100(this.player);
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      this.player.audioServiceBound = false;
   }
}
