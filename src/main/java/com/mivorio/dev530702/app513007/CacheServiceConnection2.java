/*
 * Connects PlayerActivity to the audio cache service. On connect it unwraps the WeakBinder target,
 * sets cacheBound and asks the service to load its data file. On disconnect it clears cacheBound
 * and calls onCacheDisconnected.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection2 implements ServiceConnection {
    CacheServiceConnection2(PlayerActivity playeractivity) {
        activity = playeractivity;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.cacheService = (AudioCacheService)((WeakBinder)ibinder).getTarget();
        activity.cacheBound = true;
        // This file name differs from the one the PlayerActivity2 connection passes, so the two
        // activities load different files.
        activity.cacheService.requestLoad("Audio83296_cache.dat");
        PlayerActivity.getPlayOrder();
    }

    public final void onServiceDisconnected(ComponentName componentname) {
        activity.cacheBound = false;
        PlayerActivity.onCacheDisconnected(activity);
        PlayerActivity.getPlayOrder();
    }

    final PlayerActivity activity;
}
