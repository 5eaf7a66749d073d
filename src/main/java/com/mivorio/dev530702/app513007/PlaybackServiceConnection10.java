/*
 * Handles the playback service binding by storing the service, reflecting a paused state and
 * reconciling playlists. If the service already holds a non-empty playlist that matches the
 * activity's, the activity adopts the service's instance and points its adapter at it. If the
 * service holds no playlist or an empty one, the activity's playlist is handed over. A non-empty
 * playlist that does not match is left alone. In both handled cases the playlist is synced and the
 * playback mode pushed. A pending saved state is restored before the UI refresh.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection10 implements ServiceConnection {
   final Audio83290 audio;
   
   PlaybackServiceConnection10(final Audio83290 audio) {
      this.audio = audio;
   }
   
   @Override
   public void onServiceConnected(final ComponentName className,
            final IBinder service) {
      audio.audioService = 
               (AudioService)((WeakBinder)service).getTarget();
      // audioBound goes up before the UI calls below, so they already see the service as bound.
      audio.audioBound = true;
      audio.updateControls();
      
      Audio83290.logD();
      PlaybackState state = audio.audioService.getState();
      if (state == PlaybackState.Paused) {
         audio.onPlaybackPaused();
      }
      
      if (audio.playlist != null && audio.audioService != null) {
         Playlist p = audio.audioService.getPlaylist();
         if (p != null && p.size() != 0) {
            // Take over the service's playlist if it matches this one
            if (audio.playlist.matches(p)) {
               // After this the activity and the service hold the same playlist object, so changes
               // made through either act on one list.
               audio.playlist = p;
               
               audio.audioService.syncPlaylist();
               audio.audioService.setPlaybackMode(Audio83290.getPlaybackMode());
               Audio83290.getPlaybackMode();
               PlaylistAdapter adapter = 
                        (PlaylistAdapter)audio.getListAdapter();
               if (adapter != null) {
                  adapter.setPlaylist(p);
               }
            }
         }
         else {
            // Hand this activity's playlist to the service
            audio.audioService.setPlaylist(audio.playlist);
            
            audio.audioService.syncPlaylist();
            audio.audioService.setPlaybackMode(Audio83290.getPlaybackMode());
         }
         
         Audio83290.getPlaybackMode();
         // Restoring waits until the playlist is settled and runs only when the activity has a
         // playlist.
         if (audio.restorePending) {
            audio.restoreState();
            audio.refreshAfterRestore();
         }
      }
      
      audio.updateUi();
   }
   
   @Override
   public void onServiceDisconnected(final ComponentName className) {
      // Only the flag is cleared; audioService keeps its reference.
      audio.audioBound = false;
   }
}
