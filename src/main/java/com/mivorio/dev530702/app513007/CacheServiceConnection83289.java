/*
 * ServiceConnection that stores the bound cache service on an Audio83289, asks it to load a fixed
 * cache file, and clears cacheBound when the connection drops.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection83289 implements ServiceConnection {

  final Audio83289 audio;

  CacheServiceConnection83289(Audio83289 audio) {
    this.audio = audio;
  }

  @Override
  public void onServiceConnected(ComponentName className, IBinder service) {
    // The binder must be a WeakBinder wrapping an AudioCacheService; any other binder type makes
    // these casts throw ClassCastException.
    WeakBinder binder = (WeakBinder) service;
    audio.cacheService = (AudioCacheService) binder.getTarget();
    audio.cacheBound = true;
    // Loading is requested only after the service reference and cacheBound are set.
    audio.cacheService.requestLoad("Audio83289_cache.dat");
    Audio83289.currentKey();
  }

  @Override
  public void onServiceDisconnected(ComponentName className) {
    audio.cacheBound = false;
    Audio83289.onCacheDisconnected(audio);
    Audio83289.currentKey();
  }

}
