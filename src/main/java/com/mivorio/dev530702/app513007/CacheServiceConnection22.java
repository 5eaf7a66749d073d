/*
 * Connects PlayerActivity2 to the audio cache service. Connecting stores the unwrapped service,
 * sets cacheBound and requests loading of this activity's cache file. Disconnecting clears
 * cacheBound before calling onCacheDisconnected.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection22 implements ServiceConnection {
    CacheServiceConnection22(PlayerActivity2 playeractivity2) {
        activity = playeractivity2;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.cacheService = (AudioCacheService)((WeakBinder)ibinder).getTarget();
        activity.cacheBound = true;
        // The file name is specific to this activity. The PlayerActivity connection uses another
        // one.
        activity.cacheService.requestLoad("Audio83297_cache.dat");
        PlayerActivity2.getPlayOrder();
    }

    public final void onServiceDisconnected(ComponentName componentname) {
        activity.cacheBound = false;
        PlayerActivity2.onCacheDisconnected(activity);
        PlayerActivity2.getPlayOrder();
    }

    final PlayerActivity2 activity;
}
