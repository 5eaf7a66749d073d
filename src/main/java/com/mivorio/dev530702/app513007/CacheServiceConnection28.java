/*
 * Binds Audio83276 to the cache service. On connect it unwraps the WeakBinder target into
 * audio.cacheService, marks it bound and asks it to load Audio83276_cache.dat. On disconnect it
 * clears the bound flag and calls access$7800 on the activity.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection28 implements ServiceConnection {

    CacheServiceConnection28(Audio83276 audio) {
        this.audio = audio;
    }

    final Audio83276 audio;


    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        audio.cacheService = (AudioCacheService) ((WeakBinder) iBinder).getTarget();
        audio.cacheServiceBound = true;
        audio.cacheService.requestLoad("Audio83276_cache.dat");
        Audio83276.access$4800();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        audio.cacheServiceBound = false;
        Audio83276.access$7800(audio);
        Audio83276.access$4800();
    }
}
