/*
 * Binds Audio83262 to its cache service. On connect it stores the WeakBinder's target as
 * cacheService, marks it bound and requests this screen's own cache file. On disconnect it clears
 * the bound flag before calling two Audio83262 helpers.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection25 implements ServiceConnection {
    final Audio83262 audio;


    CacheServiceConnection25(final Audio83262 audio) {
        this.audio = audio;
    }

    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        // Both casts assume the service hands back a WeakBinder wrapping an AudioCacheService.
        this.audio.cacheService = (AudioCacheService)((WeakBinder) service).getTarget();
        this.audio.cacheServiceBound = true;
        this.audio.cacheService.requestLoad("Audio83262_cache.dat");
        Audio83262.access$4800();
    }

    public final void onServiceDisconnected(final ComponentName name) {
        this.audio.cacheServiceBound = false;
        Audio83262.access$7800(this.audio);
        Audio83262.access$4800();
    }
}
