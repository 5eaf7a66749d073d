/*
 * Binds Audio83271 to its cache service. On connect, it stores the WeakBinder's target as
 * owner.cacheService, marks it bound, asks the service to load this activity's data file and
 * refreshes the controls. On disconnect, it clears the flag and the service, then refreshes again.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection271 implements ServiceConnection {
	private final Audio83271 owner;

	CacheServiceConnection271(Audio83271 owner) {
		this.owner = owner;
	}

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
		owner.cacheService = (AudioCacheService)((WeakBinder)service).getTarget();
		owner.cacheBound = true;
		owner.cacheService.requestLoad("Audio83271_cache.dat");
		Audio83271.refreshControls();
	}

    @Override
    public final void onServiceDisconnected(ComponentName name) {
		owner.cacheBound = false;
		Audio83271.clearCacheService(owner);
        Audio83271.refreshControls();
    }
}
