/*
 * Connecting unwraps the cache service from the WeakBinder, sets cacheBound and requests a load of
 * Audio83282_cache.dat; disconnecting clears cacheBound and then calls the activity's onCacheLost.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.os.IBinder;

final class PlaylistCacheServiceConnection2 implements android.content.ServiceConnection {
    final Audio83282 activity;
    PlaylistCacheServiceConnection2(Audio83282 audio83282) {
        activity = audio83282;
    }
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        activity.cacheService = (AudioCacheService)((WeakBinder)binder).getTarget();
        activity.cacheBound = true;
        activity.cacheService.requestLoad("Audio83282_cache.dat");
        Audio83282.getPlayOrder();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.cacheBound = false;
        Audio83282.onCacheLost(activity);
        Audio83282.getPlayOrder();
    }
}
