/*
 * Connects an Audio83314 activity to its cache service. On connection it takes the binder's target
 * as the AudioCacheService, marks it bound and requests a load of "Audio83314_cache.dat". On
 * disconnection it clears the bound flag and calls access$7800.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection2 implements ServiceConnection {
   final Audio83314 activity;

   CacheServiceConnection2(Audio83314 activity) {
      this.activity = activity;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      // The binder must be a WeakBinder or this cast throws.
      this.activity.cacheService = (AudioCacheService)((WeakBinder)binder).getTarget();
      this.activity.cacheBound = true;
      this.activity.cacheService.requestLoad("Audio83314_cache.dat");
      Audio83314.access$4800();
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      this.activity.cacheBound = false;
      Audio83314.access$7800(this.activity);
      Audio83314.access$4800();
   }
}
