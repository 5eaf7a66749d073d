/*
 * Binds Audio83270 to its cache service. On connect, it stores the WeakBinder's target as
 * owner.cacheService, marks it bound, asks the service to load this activity's data file and
 * refreshes the controls. On disconnect, it clears the flag and the service, then refreshes again.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection270 implements ServiceConnection {
	private final Audio83270 owner;

	CacheServiceConnection270(Audio83270 owner) {
		this.owner = owner;
	}

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
		owner.cacheService = (AudioCacheService)((WeakBinder)service).getTarget();
		owner.cacheBound = true;
		owner.cacheService.requestLoad("Audio83270_cache.dat");
		Audio83270.refreshControls();
	}

    @Override
    public final void onServiceDisconnected(ComponentName name) {
		owner.cacheBound = false;
		Audio83270.clearCacheService(owner);
        Audio83270.refreshControls();
    }
}
