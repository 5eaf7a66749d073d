/*
 * Connects Audio83255 to the cache service. On connect it takes the target of the service's
 * WeakBinder as the activity's cacheService, marks it bound and asks it to load
 * Audio83255_cache.dat. On disconnect it clears the bound flag and calls onCacheServiceLost.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection23 implements ServiceConnection {
    final Audio83255 activity;

    CacheServiceConnection23(Audio83255 audio) {
        activity = audio;
    }

	@Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
		// The cast requires the service to return a WeakBinder whose target is an
		// AudioCacheService; any other binder throws ClassCastException here, before the bound
		// flag is set.
		activity.cacheService = (AudioCacheService) ((WeakBinder) binder).getTarget();
		activity.cacheServiceBound = true;

        activity.cacheService.requestLoad("Audio83255_cache.dat");

        if (Audio83255.DEBUG) {
        }
	}

	@Override
    public final void onServiceDisconnected(ComponentName name) {
		activity.cacheServiceBound = false;

		activity.onCacheServiceLost();

        if (Audio83255.DEBUG) {
        }
	}
}
