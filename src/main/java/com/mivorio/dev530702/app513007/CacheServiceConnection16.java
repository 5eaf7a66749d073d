/*
 * Tracks the cache service for Audio83260. On connect it stores the service unwrapped from
 * WeakBinder, sets connected and asks the service to load the named cache file. On disconnect it
 * resets connected and the screen's cache state.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection16 implements ServiceConnection {
    final Audio83260 audio;

    CacheServiceConnection16(Audio83260 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        audio.cacheService = (AudioCacheService) ((WeakBinder) service).getTarget();
        audio.connected = true;
        audio.cacheService.requestLoad("Audio83260_cache.dat");
        Audio83260.getPlaylistPosition();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        audio.connected = false;
        audio.clearCacheState();
        Audio83260.getPlaylistPosition();
    }
}
