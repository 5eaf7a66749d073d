/*
 * Tracks the player's binding to the audio cache service. On connection it stores the service from
 * the WeakBinder, marks it bound and loads the cache file named after the player class, then calls
 * a player helper. On disconnection it clears the flag and calls two helpers.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection19 implements ServiceConnection
{
	final Audio83266 player;

	CacheServiceConnection19(Audio83266 player)
	{
		this.player = player;
	}

	@Override public final void onServiceConnected(ComponentName name, IBinder service)
	{
		player.cacheService = (AudioCacheService)((WeakBinder)service).getTarget();
		player.cacheServiceBound = true;
		player.cacheService.load("Audio83266_cache.dat");
		Audio83266.access$4800();
	}

	@Override public final void onServiceDisconnected(ComponentName name)
	{
		// The cacheService reference is kept, so only this flag shows that the binding is gone.
		player.cacheServiceBound = false;
		Audio83266.access$7800(player);
		Audio83266.access$4800();
	}
}
