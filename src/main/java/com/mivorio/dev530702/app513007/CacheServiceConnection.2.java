/*
 * Binds Audio83304 to the cache service. On connect it unwraps the service from its WeakBinder,
 * marks it bound and asks it to load Audio83304_cache.dat. On disconnect it clears the bound flag
 * and runs access$7800 and access$4800.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection implements ServiceConnection {

    final Audio83304 audio;

    CacheServiceConnection(Audio83304 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a WeakBinder whose target is an AudioCacheService, or this cast
        // throws ClassCastException.
        audio.cacheService = (AudioCacheService) ((WeakBinder) service).getTarget();

        audio.cacheServiceBound = true;
        audio.cacheService.requestLoad("Audio83304_cache.dat");
        Audio83304.access$4800();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        audio.cacheServiceBound = false;
        Audio83304.access$7800(audio);
        Audio83304.access$4800();
    }
}
