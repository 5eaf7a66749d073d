/*
 * Binding callback that gives PlaybackActivity3 its AudioCacheService. On connect it stores the
 * service unwrapped from the WeakBinder, marks it bound and asks it to load
 * "Audio83313_cache.dat". On disconnect it clears the bound flag and the activity's cache state.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioCacheConnection2
  implements ServiceConnection
{
  final PlaybackActivity3 activity;

  AudioCacheConnection2(PlaybackActivity3 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onServiceConnected(ComponentName className, IBinder service)
  {
    // The binder must be a WeakBinder, or this cast throws ClassCastException.
    activity.cacheService = (AudioCacheService)((WeakBinder)service).getTarget();
    activity.cacheBound = true;

    activity.cacheService.requestLoad("Audio83313_cache.dat");

    PlaybackActivity3.getDefaultMode();
  }

  @Override
  public final void onServiceDisconnected(ComponentName className)
  {
    activity.cacheBound = false;
    PlaybackActivity3.clearCacheState(activity);
    PlaybackActivity3.getDefaultMode();
  }
}
