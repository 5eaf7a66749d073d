/*
 * On connect it takes the cache service out of the WeakBinder, sets cacheBound and asks the
 * service to load Audio83281_cache.dat; on disconnect it clears cacheBound and hands off to the
 * activity's onCacheLost.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.os.IBinder;

final class CacheServiceConnection32 implements android.content.ServiceConnection {
    final Audio83281 activity;
    CacheServiceConnection32(Audio83281 audio83281) {
        activity = audio83281;
    }
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        activity.cacheService = (AudioCacheService)((WeakBinder)binder).getTarget();
        activity.cacheBound = true;
        activity.cacheService.requestLoad("Audio83281_cache.dat");
        Audio83281.getPlayOrder();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.cacheBound = false;
        Audio83281.onCacheLost(activity);
        Audio83281.getPlayOrder();
    }
}
