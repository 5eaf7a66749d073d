/*
 * Binds PlayerActivity to the cache service. On connect it stores the service taken from the
 * WeakBinder's target, marks it bound and asks it to load "Audio83299_cache.dat". On disconnect it
 * clears the bound flag and calls access$7800 with the activity.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection3 implements ServiceConnection {
   final PlayerActivity player;

   CacheServiceConnection3(PlayerActivity player) {
      this.player = player;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      // The binder must be a WeakBinder whose target is an AudioCacheService, or these casts throw
      // ClassCastException.
      this.player.cacheService = (AudioCacheService)((WeakBinder)binder).getTarget();
      this.player.cacheServiceBound = true;
      this.player.cacheService.requestLoad("Audio83299_cache.dat");
      PlayerActivity activity = this.player;
      PlayerActivity.access$4800();
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      this.player.cacheServiceBound = false;
      PlayerActivity.access$7800(this.player);
      PlayerActivity activity = this.player;
      PlayerActivity.access$4800();
   }
}
