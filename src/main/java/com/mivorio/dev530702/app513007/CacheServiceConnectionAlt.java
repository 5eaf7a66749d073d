/*
 * Tracks the cache service binding for the Audio83306 screen. On connect it unwraps the service
 * from the WeakBinder, sets cacheBound and asks the service to load this screen's cache file. On
 * disconnect it clears cacheBound and the screen's cache state.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnectionAlt implements ServiceConnection {

    final Audio83306 activity;

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.cacheService = (AudioCacheService) ((WeakBinder) ibinder).getTarget();
        activity.cacheBound = true;
        // The file name is tied to this screen class.
        activity.cacheService.requestLoad("Audio83306_cache.dat");
        Audio83306 audio83306 = activity;
        Audio83306.getPlayOrder();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        activity.cacheBound = false;
        Audio83306.clearCacheState(activity);
        Audio83306 audio83306 = activity;
        Audio83306.getPlayOrder();
    }

    CacheServiceConnectionAlt(Audio83306 audio83306) {
        activity = audio83306;
    }
}
