/*
 * Binds the cache service to the Audio83311 activity: on connect it stores the WeakBinder target,
 * marks the binding and asks the service to load the activity's cache file; on disconnect it
 * clears the flag and tells the activity.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection10 implements ServiceConnection {
    final Audio83311 activity;

    CacheServiceConnection10(Audio83311 activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes the binder is a WeakBinder; any other IBinder throws ClassCastException
        // here.
        activity.cacheService = (AudioCacheService) ((WeakBinder) service).getTarget();
        activity.cacheServiceBound = true;
        activity.cacheService.requestLoad("Audio83311_cache.dat");
        Audio83311.getPlayMode();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.cacheServiceBound = false;
        Audio83311.onCacheServiceLost(activity);
        Audio83311.getPlayMode();
    }
}
