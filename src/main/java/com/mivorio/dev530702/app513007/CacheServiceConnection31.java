/*
 * Connects the activity to the cache service. On connect it unwraps the service from the
 * WeakBinder, marks it bound and asks it to load the activity's cache file; on disconnect it
 * clears the bound flag and resets the service state.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection31 implements ServiceConnection {

    final Audio83279 activity;

    CacheServiceConnection31(final Audio83279 activity) {
	this.activity = activity;
    }

    @Override
    public final void onServiceConnected(final ComponentName comp, final IBinder binder) {
	// The cast assumes the binder is a WeakBinder wrapping an AudioCacheService; any other binder
	// throws ClassCastException.
	activity.cacheService = (AudioCacheService) ((WeakBinder) binder).getTarget();
	activity.cacheBound = true;

	activity.cacheService.requestLoad("Audio83279_cache.dat");
	Audio83279.getPlayMode();
    }

    @Override
    public final void onServiceDisconnected(final ComponentName comp) {
	activity.cacheBound = false;
	activity.resetServiceState();
	Audio83279.getPlayMode();
    }
}
