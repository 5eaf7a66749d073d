package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AltCacheServiceConnection implements ServiceConnection {

    final Audio83303 activity;

    AltCacheServiceConnection(Audio83303 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        this.activity.cacheService = (AudioCacheService) ((WeakBinder) binder).getTarget();
        this.activity.cacheServiceBound = true;
        // This activity has its own cache file, separate from the one CacheServiceConnection5
        // loads.
        this.activity.cacheService.requestLoad("Audio83303_cache.dat");
        Audio83303.access$4800();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // cacheService still holds its reference after this. Only cacheServiceBound shows the
        // connection is gone.
        this.activity.cacheServiceBound = false;
        Audio83303.access$7800(this.activity);
        Audio83303.access$4800();
    }
}
