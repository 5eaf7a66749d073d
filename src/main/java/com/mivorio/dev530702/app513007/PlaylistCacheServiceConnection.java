/*
 * Binds PlaylistActivity to the cache service. On connect it stores the service taken from the
 * WeakBinder's target, sets cacheServiceBound and asks the service to load "Audio83300_cache.dat".
 * On disconnect it clears the flag and calls access$7800 with the activity.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaylistCacheServiceConnection implements ServiceConnection {
   final PlaylistActivity player;

   PlaylistCacheServiceConnection(PlaylistActivity player) {
      this.player = player;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      // A binder that is not a WeakBinder wrapping an AudioCacheService makes these casts throw
      // ClassCastException.
      this.player.cacheService = (AudioCacheService)((WeakBinder)binder).getTarget();
      this.player.cacheServiceBound = true;
      this.player.cacheService.requestLoad("Audio83300_cache.dat");
      PlaylistActivity activity = this.player;
      PlaylistActivity.access$4800();
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      this.player.cacheServiceBound = false;
      PlaylistActivity.access$7800(this.player);
      PlaylistActivity activity = this.player;
      PlaylistActivity.access$4800();
   }
}
