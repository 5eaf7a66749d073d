/*
 * Links Audio83272 to the audio cache service: on connect it unwraps the service from the
 * WeakBinder, marks it bound and loads this class's own cache file; on disconnect it clears the
 * bound flag and calls onCacheServiceLost().
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection21
  implements ServiceConnection
{
  final Audio83272 audio;

  CacheServiceConnection21(Audio83272 audio)
  {
    this.audio = audio;
  }

  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    audio.cacheService = (AudioCacheService)((WeakBinder)binder).getTarget();
    audio.cacheServiceBound = true;
    audio.cacheService.loadCacheFile("Audio83272_cache.dat");

    Audio83272.getServiceSettings();
  }

  public final void onServiceDisconnected(ComponentName name)
  {
    audio.cacheServiceBound = false;
    audio.onCacheServiceLost();

    Audio83272.getServiceSettings();
  }
}
