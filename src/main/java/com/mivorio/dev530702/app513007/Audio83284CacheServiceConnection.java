/*
 * Binds the Audio83284 player to its audio cache service. On connect it stores the service, marks
 * it bound and asks it to load the player's cache file. On disconnect it drops the bound flag and
 * clears the player's cache state.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio83284CacheServiceConnection implements ServiceConnection {
   Audio83284CacheServiceConnection(Audio83284 player) {
      this.player = player;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      // The binder must be a WeakBinder whose target is an AudioCacheService; any other binder
      // fails this cast with a ClassCastException.
      WeakBinder weakBinder = (WeakBinder)binder;
      AudioCacheService service = (AudioCacheService)weakBinder.getTarget();
      this.player.cacheService = service;
      this.player.cacheBound = true;
      // The service is stored and flagged bound before the load request, so anything reached from
      // requestLoad already sees a bound cache.
      this.player.cacheService.requestLoad("Audio83284_cache.dat");
      Audio83284.getRepeatMode();
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      this.player.cacheBound = false;
      // The flag drops first, so clearCacheState runs with the cache already marked unbound.
      Audio83284.clearCacheState(this.player);
      Audio83284.getRepeatMode();
   }

   final Audio83284 player;
}
