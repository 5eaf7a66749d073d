/*
 * Stores the bound AudioCacheService on the activity, marks it bound and asks it to load
 * "Audio83302_cache.dat", then calls access$4800. On disconnect it clears the bound flag and calls
 * access$7800 and access$4800.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection5 implements ServiceConnection {
    final Audio83302 activity;

    CacheServiceConnection5(Audio83302 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        // The binder must be a WeakBinder targeting an AudioCacheService, or the casts throw
        // ClassCastException.
        this.activity.cacheService = (AudioCacheService) ((WeakBinder) binder).getTarget();
        this.activity.cacheServiceBound = true;
        this.activity.cacheService.requestLoad("Audio83302_cache.dat");
        Audio83302.access$4800();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.activity.cacheServiceBound = false;
        Audio83302.access$7800(this.activity);
        Audio83302.access$4800();
    }
}
