/*
 * Binds the Audio83283 activity to its AudioCacheService. On connect it unwraps the WeakBinder
 * target, marks the cache bound and asks the service to load Audio83283_cache.dat; on disconnect
 * it clears the bound flag and the activity's cache state.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection33 implements ServiceConnection {
    final Audio83283 activity;
    
    CacheServiceConnection33(Audio83283 audio) {
        this.activity = audio;
    }
    
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        activity.cacheService = (AudioCacheService) ((WeakBinder) binder).getTarget();
        activity.cacheBound = true;
        activity.cacheService.requestLoad("Audio83283_cache.dat");
        Audio83283.repeatMode();
    }
    
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.cacheBound = false;
        Audio83283.clearCacheState(activity);
        Audio83283.repeatMode();
    }
}
