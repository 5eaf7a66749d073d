/*
 * Receives the cache service binding for an Audio83264 screen: on connect it stores the service,
 * marks it bound and asks it to load that screen's cache file; on disconnect it clears the bound
 * flag and hands off to the activity.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceAltConnection implements ServiceConnection
{
    final Audio83264 activity;

    CacheServiceAltConnection(Audio83264 audio83264)
    {
        this.activity = audio83264;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder binder)
    {
        // The binder is expected to be a WeakBinder whose target is the AudioCacheService; any
        // other binder type makes this cast throw.
        this.activity.cacheService = ((AudioCacheService)(AudioCacheService)((WeakBinder)binder).getTarget());
        this.activity.cacheServiceBound = true;
        // The load request runs only after the service reference and bound flag are set, so code
        // triggered by it sees a bound service.
        this.activity.cacheService.requestLoad("Audio83264_cache.dat");
        Audio83264.access$4800();
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        this.activity.cacheServiceBound = false;
        // The bound flag is cleared before the activity hook runs, so that hook already sees the
        // service as unbound.
        Audio83264.access$7800(this.activity);
        Audio83264.access$4800();
    }
}
