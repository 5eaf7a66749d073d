/*
 * Binds the cache service into Audio83274. On connect it unwraps the service from the WeakBinder,
 * marks it bound and asks it to load its cache file; on disconnect it clears the bound flag and
 * the activity's cache state.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection26 implements ServiceConnection {
    final Audio83274 audio;

    CacheServiceConnection26(Audio83274 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder binder) {
        audio.cacheService = (AudioCacheService) ((WeakBinder) binder).getTarget();
        audio.cacheBound = true;
        // The load is requested only after cacheService and cacheBound are set, so the activity
        // already holds the service by this point.
        audio.cacheService.requestLoad("Audio83274_cache.dat");
        Audio83274.currentPlaylistIndex();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        audio.cacheBound = false;
        Audio83274.clearCacheState(audio);
        Audio83274.currentPlaylistIndex();
    }
}
