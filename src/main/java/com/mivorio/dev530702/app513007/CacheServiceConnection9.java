/*
 * Connects the PlayerActivity2 screen to the audio cache service. On connect it stores the service
 * and the bound flag and requests a load of a cache file whose name is built from fixed parts. On
 * disconnect it clears the flag and the activity's cache state.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection9 implements ServiceConnection {
	final PlayerActivity2 player;

	CacheServiceConnection9(PlayerActivity2 player) {
		this.player = player;
	}

	@Override public void onServiceConnected(ComponentName name, IBinder binder) {
		// The binder must be a WeakBinder whose target is the cache service; any other binder
		// fails this cast.
		player.cacheService = (AudioCacheService)((WeakBinder)binder).getTarget();
		player.cacheBound = true;
		player.cacheService.requestLoad("Audio" + "83309" + "_cache.dat");

		PlayerActivity2.currentPlayMode();
	}

	@Override public void onServiceDisconnected(ComponentName name) {
		player.cacheBound = false;
		PlayerActivity2.clearCacheState(player);

		PlayerActivity2.currentPlayMode();
	}
}
