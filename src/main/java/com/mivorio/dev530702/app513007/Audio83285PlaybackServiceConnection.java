/*
 * Connects the Audio83285 player to its playback service. Once bound it stores the service,
 * refreshes bindings and progress, and resumes the UI when playback is paused. It then settles
 * which playlist plays: a non-empty service playlist is taken over if replaceWith accepts it, and
 * otherwise the player's own playlist is given to the service and started. A pending selection and
 * scroll are restored afterwards, and onBound closes every connect.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio83285PlaybackServiceConnection implements ServiceConnection {
   Audio83285PlaybackServiceConnection(Audio83285 player) {
      this.player = player;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      // The binder must wrap an AudioService inside a WeakBinder, or this cast throws.
      WeakBinder weakBinder = (WeakBinder)binder;
      AudioService service = (AudioService)weakBinder.getTarget();
      this.player.audioService = service;
      this.player.serviceBound = true;
      this.player.updateBindings();
      Audio83285.updateProgressState();
      if(this.player.audioService.getState() == PlaybackState.Paused) {
         Audio83285.resumeUi(this.player);
      }

      if(this.player.playlist != null && this.player.audioService != null) {
         Playlist servicePlaylist = this.player.audioService.getPlaylist();
         // Example: if the service holds 3 tracks and replaceWith returns true, the player, the
         // adapter and playback all move to that list. If replaceWith returns false, the service
         // is left untouched.
         if(servicePlaylist != null && servicePlaylist.size() != 0) {
            if(this.player.playlist.replaceWith(servicePlaylist)) {
               this.player.playlist = servicePlaylist;
               this.player.audioService.play();
               AudioService audioService = this.player.audioService;
               int repeatMode = Audio83285.getRepeatMode();
               audioService.setRepeatMode(repeatMode);
               Audio83285.getRepeatMode();
               PlaylistAdapter adapter = (PlaylistAdapter)this.player.getListAdapter();
               if(adapter != null) {
                  adapter.setPlaylist(servicePlaylist);
               }
            }
         } else {
            // With no queued tracks in the service, the player's playlist becomes the service's,
            // and play starts with the current repeat mode.
            this.player.audioService.setPlaylist(this.player.playlist);
            this.player.audioService.play();
            AudioService audioService = this.player.audioService;
            int repeatMode = Audio83285.getRepeatMode();
            audioService.setRepeatMode(repeatMode);
         }

         Audio83285.getRepeatMode();
         // This runs after the playlist is settled, so selection and scroll restore against the
         // final list.
         if(this.player.restorePending) {
            Audio83285.restoreSelection(this.player);
            Audio83285.restoreScroll(this.player);
         }
      }

      Audio83285.onBound(this.player);
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      // Only serviceBound is reset; the audioService reference stays as it was.
      this.player.serviceBound = false;
   }

   final Audio83285 player;
}
