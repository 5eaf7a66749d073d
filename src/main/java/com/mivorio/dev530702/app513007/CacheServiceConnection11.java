/*
 * Binding callback that stores the bound AudioCacheService on the Audio83252 screen and asks it to
 * load its data file. On disconnect, it clears the bound flag and the screen's service state.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection11
implements ServiceConnection
{
	final Audio83252 audio;

	CacheServiceConnection11(Audio83252 audio) {
		this.audio = audio;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		audio.cacheService = ((AudioCacheService)((WeakBinder)service).getTarget());
		audio.cacheBound = true;
		audio.cacheService.requestLoad("Audio83252_cache.dat");

		Audio83252.currentIndex();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		audio.cacheBound = false;
		Audio83252.clearServiceState(audio);
		Audio83252.currentIndex();
	}
}
