/*
 * Connects the player activity to the audio cache service. On connect it stores the service and
 * the bound flag on the activity, then asks the service to load a cache file whose name is built
 * from fixed parts. On disconnect it clears the flag and the activity's cache state.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AltCacheServiceConnection2 implements ServiceConnection {
	final AltPlayerActivity player;

	AltCacheServiceConnection2(AltPlayerActivity player) {
		this.player = player;
	}

	@Override public void onServiceConnected(ComponentName name, IBinder binder) {
		// The binder must be a WeakBinder whose target is the cache service; any other binder
		// fails this cast.
		player.cacheService = (AudioCacheService)((WeakBinder)binder).getTarget();
		player.cacheBound = true;
		player.cacheService.requestLoad("Audio" + "83310" + "_cache.dat");

		AltPlayerActivity.currentPlayMode();
	}

	@Override public void onServiceDisconnected(ComponentName name) {
		player.cacheBound = false;
		AltPlayerActivity.clearCacheState(player);

		AltPlayerActivity.currentPlayMode();
	}
}
