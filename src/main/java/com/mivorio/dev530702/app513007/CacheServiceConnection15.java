/*
 * Connects the activity to the cache service: on connect it takes the service from the binder,
 * marks it bound and asks it to load this activity's cache file; on disconnect it clears the flag
 * and notifies the activity.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection15 implements ServiceConnection {
    final Audio83258 activity;

    CacheServiceConnection15(Audio83258 audio) {
        activity = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // The binder must be a WeakBinder; any other binder type throws ClassCastException here.
        activity.cacheService = (AudioCacheService) ((WeakBinder) service).getTarget();
        activity.cacheBound = true;
        activity.cacheService.requestLoad("Audio83258_cache.dat");
        Audio83258.getCurrentIndex();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        activity.cacheBound = false;
        Audio83258.onCacheDisconnected(activity);
        Audio83258.getCurrentIndex();
    }
}
