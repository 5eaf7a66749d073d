/*
 * Receives the bound cache service for Audio83307, stores it on the activity and asks it to load
 * the activity's cache file. On disconnect it clears the bound flag and the activity's cache
 * binding.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * ServiceConnection for the AudioCacheService.
 * Receives the cache service and loads the cache state file for this activity.
 */
final class CacheServiceConnection7 implements ServiceConnection {

    final Audio83307 audio;

    CacheServiceConnection7(Audio83307 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder must be a WeakBinder whose target is an AudioCacheService, or this cast
        // throws.
        audio.cacheService = (AudioCacheService) ((WeakBinder) binder).getTarget();

        // The bound flag is set before requestLoad, so code reached from the load already sees the
        // service as bound.
        audio.cacheServiceBound = true;

        audio.cacheService.requestLoad("Audio83307_cache.dat");

        Audio83307.currentPlaylistId();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        audio.cacheServiceBound = false;

        // The bound flag is cleared first, then Audio83307 drops its own reference to the service.
        Audio83307.clearCacheBinding(audio);

        Audio83307.currentPlaylistId();
    }
}
