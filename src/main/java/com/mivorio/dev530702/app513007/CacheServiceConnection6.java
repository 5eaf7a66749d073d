/*
 * Tracks the cache service binding for the Audio83305 screen. On connect it unwraps the service
 * from the WeakBinder, sets cacheBound and asks the service to load this screen's cache file. On
 * disconnect it clears cacheBound and the screen's cache state.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection6 implements ServiceConnection {

    final Audio83305 activity;

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.cacheService = (AudioCacheService) ((WeakBinder) ibinder).getTarget();
        activity.cacheBound = true;
        // The file name is tied to this screen class.
        activity.cacheService.requestLoad("Audio83305_cache.dat");
        Audio83305 audio83305 = activity;
        Audio83305.getPlayOrder();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        activity.cacheBound = false;
        Audio83305.clearCacheState(activity);
        Audio83305 audio83305 = activity;
        Audio83305.getPlayOrder();
    }

    CacheServiceConnection6(Audio83305 audio83305) {
        activity = audio83305;
    }
}
