/*
 * Binds the PlayerActivityAltTwo screen to the audio cache service. On connect it stores the
 * unwrapped service, marks it bound and asks it to load a fixed cache file. On disconnect it
 * clears the bound flag and the activity's cache.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnectionAlt5 implements ServiceConnection
{
    @Override
    public final void onServiceConnected(ComponentName componentname,
        IBinder ibinder)
    {
        // The cast assumes the service hands back a WeakBinder; any other binder throws
        // ClassCastException.
        WeakBinder weakbinder = (WeakBinder) ibinder;
        activity.cache = (AudioCacheService) weakbinder.getTarget();
        activity.cacheBound = true;
        activity.cache.requestLoad("Audio83288_cache.dat");
        activity.currentPlayOrder();
    }


    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        activity.cacheBound = false;
        activity.clearCache();
        activity.currentPlayOrder();
    }


    CacheServiceConnectionAlt5(PlayerActivityAltTwo playeractivity)
    {
        activity = playeractivity;
    }


    private final PlayerActivityAltTwo activity;
}
