/*
 * Binding callback that gives PlaybackActivity2 its AudioCacheService. On connect it stores the
 * service from the WeakBinder, marks it bound and asks it to load the cache file
 * "Audio83312_cache.dat". On disconnect it drops the bound flag and clears the activity's cache
 * state.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioCacheConnection
  implements ServiceConnection
{
  final PlaybackActivity2 activity;

  AudioCacheConnection(PlaybackActivity2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onServiceConnected(ComponentName className, IBinder service)
  {
    // The binder must be a WeakBinder; any other binder type makes this cast throw
    // ClassCastException.
    activity.cacheService = (AudioCacheService)((WeakBinder)service).getTarget();
    activity.cacheBound = true;

    activity.cacheService.requestLoad("Audio83312_cache.dat");

    PlaybackActivity2.getDefaultMode();
  }

  @Override
  public final void onServiceDisconnected(ComponentName className)
  {
    activity.cacheBound = false;
    PlaybackActivity2.clearCacheState(activity);
    PlaybackActivity2.getDefaultMode();
  }
}
