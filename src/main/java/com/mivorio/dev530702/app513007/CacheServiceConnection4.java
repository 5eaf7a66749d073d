/*
 * Connects the cache service to the Audio83301 player. On connect it stores the service, marks it
 * bound and asks it to load the player's cache file. On disconnect it clears the bound flag and
 * the player's cache state.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection4 implements ServiceConnection {

	final Audio83301 audioPlayer;

	CacheServiceConnection4(Audio83301 player) {
		audioPlayer = player;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		audioPlayer.cacheService = (AudioCacheService) ((WeakBinder) service).getTarget();
		audioPlayer.cacheServiceBound = true;
		audioPlayer.cacheService.requestLoad("Audio83301_cache.dat");
		Audio83301.getPlayOrder();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		audioPlayer.cacheServiceBound = false;
		Audio83301.clearCacheState(audioPlayer);
		Audio83301.getPlayOrder();
	}

}
