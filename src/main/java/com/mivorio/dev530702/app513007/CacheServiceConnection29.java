/*
 * Handles Audio83277's binding to the cache service. On connect it takes the service from the
 * WeakBinder, marks it bound, and asks it to load state from the name built from "Audio83277_" and
 * "cache.dat". On disconnect it clears the bound flag and the activity's cache state.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection29 implements ServiceConnection {
    final Audio83277 activity;

    CacheServiceConnection29(final Audio83277 activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder serviceBinder) {
        activity.cacheService = (AudioCacheService) ((WeakBinder)serviceBinder).getTarget();
        activity.cacheServiceBound = true;
        activity.cacheService.requestLoad("Audio83277_" + "cache.dat");
        Audio83277.getRepeatMode();
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        activity.cacheServiceBound = false;
        Audio83277.clearCacheState(activity);
        Audio83277.getRepeatMode();
    }
}
