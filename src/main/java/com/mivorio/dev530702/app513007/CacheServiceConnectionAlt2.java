/*
 * Links Audio83273 to the audio cache service: on connect it takes the service out of the
 * WeakBinder, sets the bound flag and loads the Audio83273 cache file; on disconnect it clears
 * that flag and calls onCacheServiceLost().
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnectionAlt2
  implements ServiceConnection
{
  final Audio83273 audio;

  CacheServiceConnectionAlt2(Audio83273 audio)
  {
    this.audio = audio;
  }

  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    audio.cacheService = (AudioCacheService)((WeakBinder)binder).getTarget();
    audio.cacheServiceBound = true;
    audio.cacheService.loadCacheFile("Audio83273_cache.dat");

    Audio83273.getServiceSettings();
  }

  public final void onServiceDisconnected(ComponentName name)
  {
    audio.cacheServiceBound = false;
    audio.onCacheServiceLost();

    Audio83273.getServiceSettings();
  }
}
