/*
 * Handles binding to the audio cache service: it stores the service on the activity, marks it
 * bound and asks it to load a fixed cache file. On disconnect it clears the flag and notifies the
 * activity.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection30 implements ServiceConnection {
    final PlayerActivity2 activity;

    CacheServiceConnection30(PlayerActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // The cast expects a WeakBinder; any other binder type throws ClassCastException here.
        this.activity.cacheService = (AudioCacheService) ((WeakBinder) service).getTarget();
        this.activity.cacheBound = true;
        this.activity.cacheService.requestLoad("Audio83278_cache.dat");
        PlayerActivity2.getDefaultMode();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        this.activity.cacheBound = false;
        PlayerActivity2.onCacheDisconnected(this.activity);
        PlayerActivity2.getDefaultMode();
    }
}
