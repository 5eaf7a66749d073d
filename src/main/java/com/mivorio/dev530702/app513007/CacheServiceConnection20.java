/*
 * Tracks the activity's binding to the cache service. On connect it stores the service unwrapped
 * from the WeakBinder, marks it bound and asks it to load Audio83269_cache.dat. On disconnect it
 * clears the flag and calls onCacheServiceLost.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection20 implements ServiceConnection {

	final Audio83269 activity;

	CacheServiceConnection20(Audio83269 activity) {
		this.activity = activity;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.cacheService = (AudioCacheService) ((WeakBinder) service).getTarget();
		activity.cacheServiceBound = true;
		// Sent on every connect, so a rebind loads from the same file again.
		activity.cacheService.requestLoad("Audio83269_cache.dat");
		Audio83269.getPlaybackOption();
	}

	public final void onServiceDisconnected(ComponentName name) {
		activity.cacheServiceBound = false;
		activity.onCacheServiceLost();
		Audio83269.getPlaybackOption();
	}
}
