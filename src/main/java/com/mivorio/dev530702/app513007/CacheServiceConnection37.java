package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection37 implements ServiceConnection {
   final Audio83290 audio;
   
   CacheServiceConnection37(final Audio83290 audio) {
      this.audio = audio;
   }
   
   @Override
   public void onServiceConnected(final ComponentName className,
            final IBinder service) {
      // The cache file is loaded as soon as the service is bound.
      audio.cacheService =
               (AudioCacheService)((WeakBinder)service).getTarget();
      audio.cacheBound = true;
      audio.cacheService.loadCache("Audio83290_cache.dat");
      Audio83290.getPlaybackMode();
   }
   
   @Override
   public void onServiceDisconnected(final ComponentName className) {
      // The flag is cleared before the service reference is released.
      audio.cacheBound = false;
      audio.releaseCacheService();
      Audio83290.getPlaybackMode();
   }
}
