/*
 * Binds Audio83257 to its cache service. On connect it unwraps the WeakBinder target, marks the
 * cache as bound and requests a load of the activity's cache file. On disconnect it clears the
 * bound flag and calls back into the activity.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection14 implements ServiceConnection {

	final Audio83257 audio;
	
	CacheServiceConnection14(Audio83257 activity) {
		audio = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
        // The binder must be a WeakBinder whose target is an AudioCacheService; any other binder
        // fails here with ClassCastException.
        audio.cacheService = (AudioCacheService) ((WeakBinder)service).getTarget();
        audio.cacheBound = true;
        audio.cacheService.requestLoad("Audio83257_cache.dat");
        Audio83257.access$4800();
        
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
    	audio.cacheBound = false;
    	Audio83257.access$7800(audio);
		Audio83257.access$4800();
	}
	
}
