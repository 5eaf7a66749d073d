/*
 * Handles binding to the cache service. On connect, it unwraps the service from the WeakBinder,
 * marks it bound and asks it to load the owner's cache file. On disconnect, it clears the bound
 * flag. Both paths then call owner helpers.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection implements ServiceConnection {
    final Audio83295 audio;

    CacheServiceConnection(Audio83295 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        this.audio.cacheService = (AudioCacheService) ((WeakBinder) service).getTarget();
        this.audio.cacheServiceBound = true;
        // The load is requested only after cacheService and the bound flag have been stored on the
        // owner.
        this.audio.cacheService.requestLoad("Audio83295_cache.dat");
        Audio83295 audio83295 = this.audio;
        Audio83295.access$4800();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.audio.cacheServiceBound = false;
        Audio83295.access$7800(this.audio);
        Audio83295 audio83295 = this.audio;
        Audio83295.access$4800();
    }
}
