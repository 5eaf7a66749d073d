/*
 * Binds Audio83261 to its cache service. On connect it stores the service taken from the
 * WeakBinder, marks it bound and asks it to load this screen's cache file. On disconnect it clears
 * the bound flag and calls two Audio83261 helpers.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection17 implements ServiceConnection {
    final Audio83261 audio;


    CacheServiceConnection17(final Audio83261 audio) {
        this.audio = audio;
    }

    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        // The binder must be a WeakBinder whose target is an AudioCacheService, or the casts throw
        // ClassCastException.
        this.audio.cacheService = (AudioCacheService)((WeakBinder) service).getTarget();
        this.audio.cacheServiceBound = true;
        this.audio.cacheService.requestLoad("Audio83261_cache.dat");
        Audio83261.access$4800();
    }

    public final void onServiceDisconnected(final ComponentName name) {
        this.audio.cacheServiceBound = false;
        Audio83261.access$7800(this.audio);
        Audio83261.access$4800();
    }
}
