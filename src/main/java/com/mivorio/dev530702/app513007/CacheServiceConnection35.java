/*
 * Binds the player to the cache service: on connect it unwraps the service from the WeakBinder,
 * marks it bound and loads the cache file; on disconnect it clears the bound flag and calls
 * access$7800. Both paths end with access$4800.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection35 implements ServiceConnection {
    final Audio83286 player;

    CacheServiceConnection35(final Audio83286 player) {
        this.player = player;
    }

    @Override
    public final void onServiceConnected(final ComponentName className, final IBinder binder) {
        // The casts expect a WeakBinder whose target is an AudioCacheService; any other binder
        // throws ClassCastException.
        this.player.cacheService = (AudioCacheService) ((WeakBinder) binder).getTarget();
        this.player.cacheServiceBound = true;
        this.player.cacheService.loadCache("Audio83286_cache.dat");
        Audio83286.access$4800();
    }

    @Override
    public final void onServiceDisconnected(final ComponentName className) {
        this.player.cacheServiceBound = false;
        Audio83286.access$7800(this.player);
        Audio83286.access$4800();
    }
}
