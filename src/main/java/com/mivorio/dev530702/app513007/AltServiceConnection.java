/*
 * Hands a bound AudioCacheService to its Audio83291 screen: on connect the service is stored and
 * flagged ready, its cache file is requested and a CacheRefreshTask runs; on disconnect both are
 * cleared.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AltServiceConnection implements ServiceConnection {

    final Audio83291 activity;

    AltServiceConnection(Audio83291 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        // The cast holds only for a WeakBinder; any other binder throws ClassCastException.
        this.activity.cacheService = (AudioCacheService) ((WeakBinder) binder).getTarget();
        this.activity.serviceReady = true;
        // This activity has its own cache file.
        this.activity.cacheService.requestLoad("Audio83291_cache.dat");
        new CacheRefreshTask(this.activity).execute();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.activity.serviceReady = false;
        this.activity.cacheService = null;
    }
}
