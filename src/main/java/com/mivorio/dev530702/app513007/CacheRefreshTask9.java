/*
 * Keeps the cache service's per-item records in step with connectivity and playback for
 * Audio83259's playlist, running doInBackground off the UI thread. Each entry may have its cached
 * flag cleared, start a queued download, be set to STOPPED if stale, or be marked as the current
 * item. The run returns whether any record changed, and onPostExecute redraws the list only then.
 * The audio field has to be set before execute, since nothing here assigns it.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask9 extends AsyncTask {
    Audio83259 audio;

    @Override
    protected final Object doInBackground(final Object[] params) {
        // Without a playlist or a cache service there is nothing to reconcile, and the result is
        // false.
        if (audio.playlist == null || audio.cacheService == null) {
            boolean result = false;
            if (audio.playlist != null) {
                final AudioCacheService cacheService = audio.cacheService;
            }
            return result;
        }

        // Only record edits set this flag. A pass that only starts downloads causes no redraw.
        boolean changed = false;
        // Connectivity is read once per run, so a change during the walk is seen only by the next
        // run.
        final boolean wifiConnected = ConnectivityHelper.isWifiConnected();
        final boolean dataAllowed = ConnectivityHelper.isDataAllowed();

        if (audio.audioService != null) {
            // When the service plays a different list, nowPlaying is the empty item and the
            // current-item step below is skipped.
            final boolean audioPlaylistMatches = audio.playlist.matchesPlaylist(audio.audioService.getPlaylist());
            final AudioItem nowPlaying = audioPlaylistMatches ? audio.audioService.getCurrentItem() : AudioItem.empty();
            final int size = audio.playlist.size();
            int i = 0;
            // Cancellation is checked before each item, and edits already made are kept.
            while (i < size && !isCancelled()) {
                final AudioItem item = audio.playlist.getItem(i);
                if (item != null)  {
                    final String key = item.getKey();
                    final boolean isCurrent = item.matches(nowPlaying);

                    if (audio.cacheService.contains(key)) {
                        final CacheItem state = audio.cacheService.getItem(key);
                        // A cached item keeps its flag only with Wi-Fi up and as the current
                        // track. Example: cached, Wi-Fi up, not current gives true && (false ||
                        // true), so the flag is cleared.
                        if (state.isCached() && (!wifiConnected || !audio.isCurrentTrack(key))) {
                            audio.cacheService.setCached(key, false);
                            changed = true;
                        }
                        final CacheState status = state.getStatus();
                        // When data is not allowed, a QUEUED item fails both tests and is left
                        // queued.
                        if (dataAllowed && status == CacheState.QUEUED) {
                            if (item.isStreamable() && !item.getAudioSource().isLocal()) {
                                audio.cacheService.download(item.getKey(), false, false);
                            }
                        } else if (status == CacheState.PLAYING || status == CacheState.STREAMING) {
                            if (!audioPlaylistMatches || !isCurrent) {
                                audio.cacheService.setStatus(key, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                    }

                    // The current item gets STREAMING or PLAYING while the service plays, or
                    // PAUSED while paused; otherwise it is untouched.
                    if (audioPlaylistMatches && isCurrent) {
                        if (audio.audioService.isPlaying()) {
                            if (audio.audioService.isStreaming()) {
                                audio.cacheService.setStatus(key, CacheState.STREAMING);
                            } else {
                                audio.cacheService.setStatus(key, CacheState.PLAYING);
                            }
                            changed = true;
                        } else if (audio.audioService.isPaused()) {
                            audio.cacheService.setStatus(key, CacheState.PAUSED);
                            changed = true;
                        }
                    }

                }
                i++;
            }
        } else {
            // With no playback service only the cached-flag rule runs.
            final int size = audio.playlist.size();
            int i = 0;
            while (i < size && !isCancelled()) {
                final AudioItem item = audio.playlist.getItem(i);
                if (item != null) {
                    final String key = item.getKey();
                    if (audio.cacheService.contains(key)) {
                        final CacheItem state = audio.cacheService.getItem(key);
                        if (state.isCached() && (!wifiConnected || !audio.isCurrentTrack(key))) {
                            audio.cacheService.setCached(key, false);
                            changed = true;
                        }
                    }
                }
                i++;
            }
        }

        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(final Object result) {
        final boolean changed = ((Boolean)result).booleanValue();
        if (!isCancelled() && changed) {
            final BaseAdapter adapter = (BaseAdapter)audio.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
