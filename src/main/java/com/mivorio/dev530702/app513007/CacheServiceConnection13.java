/*
 * Tracks the player's binding to the cache service. On connect it takes the service from the
 * binder, marks it bound and requests loading the cache file; on disconnect it clears the bound
 * flag and releases the service.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection13 implements ServiceConnection {
	final Audio83256 player;
	
	CacheServiceConnection13(final Audio83256 player) {
		this.player = player;
	}

	@Override
	public final void onServiceConnected(final ComponentName componentName, final IBinder service) {
		player.cacheService = (AudioCacheService) ((WeakBinder) service).getTarget();

		// Load the cache
		player.cacheServiceBound = true;
		player.cacheService.requestLoad("Audio83256_cache.dat");
		Audio83256.getPlayerTag();
	}

	@Override
	public final void onServiceDisconnected(final ComponentName componentName) {
		player.cacheServiceBound = false;
		player.releaseCacheService();
		Audio83256.getPlayerTag();
	}
}
