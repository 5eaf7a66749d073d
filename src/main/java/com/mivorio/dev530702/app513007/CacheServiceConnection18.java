/*
 * Binds the cache service for an Audio83263 screen: connecting stores the unwrapped service, sets
 * the bound flag and requests a load from that screen's own cache file, and disconnecting resets
 * the flag and calls back into the activity.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection18 implements ServiceConnection
{
    final Audio83263 activity;

    CacheServiceConnection18(Audio83263 audio83263)
    {
        this.activity = audio83263;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder binder)
    {
        // Unwraps the WeakBinder to reach the service; the cast throws if the binder is of another
        // type.
        this.activity.cacheService = ((AudioCacheService)(AudioCacheService)((WeakBinder)binder).getTarget());
        this.activity.cacheServiceBound = true;
        // The file name is tied to this screen, so each screen loads its own cache data.
        this.activity.cacheService.requestLoad("Audio83263_cache.dat");
        Audio83263.access$4800();
    }

    public final void onServiceDisconnected(ComponentName componentName)
    {
        this.activity.cacheServiceBound = false;
        // cacheServiceBound is already false when the activity hook is called on disconnect.
        Audio83263.access$7800(this.activity);
        Audio83263.access$4800();
    }
}
