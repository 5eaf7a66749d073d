/*
 * Binds an Audio83314 activity to its playback service and reconciles playlists on connection.
 * After storing the service and refreshing the UI, a paused service triggers access$6800. If the
 * activity holds a playlist, a non-empty service playlist that differs replaces the activity's and
 * the adapter's, and an empty or missing one is filled from the activity's. resumeOnConnect then
 * triggers access$7600 and access$7700, and access$7100 runs last in every case.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection implements ServiceConnection {
   final Audio83314 activity;

   PlaybackServiceConnection(Audio83314 activity) {
      this.activity = activity;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      this.activity.service = (AudioService)((WeakBinder)binder).getTarget();
      this.activity.serviceBound = true;
      this.activity.refreshUi();
      Audio83314.access$4000();
      if(this.activity.service.getState() == PlaybackState.Paused) {
         Audio83314.access$6800(this.activity);
      }

      if(this.activity.playlist != null && this.activity.service != null) {
         Playlist playlist = this.activity.service.getPlaylist();
         // Example: a service already holding 5 different tracks keeps them and the activity
         // adopts its list; a service with 0 tracks receives the activity's list instead. An equal
         // list changes nothing.
         if(playlist != null && playlist.size() != 0) {
            if(this.activity.playlist.differsFrom(playlist)) {
               this.activity.playlist = playlist;
               this.activity.service.applyPlaylist();
               AudioService service = this.activity.service;
               service.setPlaybackCallback(Audio83314.access$4800());
               Audio83314.access$4800();
               PlaylistAdapter adapter = (PlaylistAdapter)this.activity.getListAdapter();
               if(adapter != null) {
                  adapter.setPlaylist(playlist);
               }
            }
         } else {
            this.activity.service.setPlaylist(this.activity.playlist);
            this.activity.service.applyPlaylist();
            AudioService service = this.activity.service;
            service.setPlaybackCallback(Audio83314.access$4800());
         }

         Audio83314.access$4800();
         if(this.activity.resumeOnConnect) {
            Audio83314.access$7600(this.activity);
            Audio83314.access$7700(this.activity);
         }
      }

      Audio83314.access$7100(this.activity);
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      this.activity.serviceBound = false;
   }
}
