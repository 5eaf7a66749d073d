/*
 * Runs a background pass over the activity's playlist that brings each track's cache entry in line
 * with the player: it clears cached flags, re-sends queued downloads and sets playing, streaming,
 * paused or stopped statuses. doInBackground reads activity.playlist, cacheService and service on
 * the worker thread and returns whether any entry changed. onPostExecute then refreshes the list
 * adapter on the UI thread, but only if the task was not cancelled and something changed.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask13 extends AsyncTask {
    /**
     * Must be assigned before execute, because doInBackground dereferences it without a null
     * check.
     */
    Audio83273 activity;

    @Override
    protected final Object doInBackground(Object[] params) {
        boolean changed = false;
        // When either the playlist or the cache service is missing, no entry is touched and the
        // result is false.
        if (this.activity.playlist == null || this.activity.cacheService == null) {
            if (this.activity.playlist != null) {
                AudioCacheService service = this.activity.cacheService;
            }
        } else {
            // Both settings are read once, so the whole pass uses the same values even if they
            // change partway through.
            boolean autoCache = ConnectivityHelper.isAutoCacheEnabled();
            boolean queueCache = ConnectivityHelper.isQueueCacheEnabled();
            if (this.activity.service != null) {
                // The service's current item is used only when the service holds this same
                // playlist; otherwise currentItem is AudioItem.empty(), and the currentList checks
                // below keep any track from being marked active.
                boolean currentList = this.activity.playlist.matchesPlaylist(this.activity.service.getPlaylist());
                AudioItem currentItem = currentList ? this.activity.service.getCurrentItem() : AudioItem.empty();
                int count = this.activity.playlist.size();
                // isCancelled is checked on each iteration, so cancel(true) stops the pass between
                // tracks.
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem item = this.activity.playlist.getItem(i);
                    if (item != null) {
                        String key = item.getKey();
                        boolean currentMatch = item.matches(currentItem);
                        if (this.activity.cacheService.contains(key)) {
                            CacheItem cacheItem = this.activity.cacheService.getItem(key);
                            if (cacheItem.isCached()) {
                                boolean skipUncache = false;
                                // With auto-cache on, a track that Audio83273.isTrackActive
                                // reports as active keeps its cached flag, and every other cached
                                // track is uncached.
                                if (autoCache && Audio83273.isTrackActive(this.activity, key)) {
                                    skipUncache = true;
                                }
                                if (!skipUncache) {
                                    this.activity.cacheService.setCached(key, false);
                                    changed = true;
                                }
                            }
                            CacheState state = cacheItem.getStatus();
                            // A queued item is sent to download again only when queue caching is
                            // on, the item still needs caching and its info is not ready.
                            if (queueCache && state == CacheState.QUEUED) {
                                if (item.needsCaching() && !item.getInfo().isReady()) {
                                    this.activity.cacheService.download(item.getKey(), false, false);
                                }
                            } else if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
                                // A PLAYING or STREAMING status on a track that is not the
                                // service's current one is reset to STOPPED; for example, after
                                // moving from track 2 to track 3, track 2 becomes STOPPED here and
                                // track 3 is set just below.
                                if (!currentList || !currentMatch) {
                                    this.activity.cacheService.setStatus(key, CacheState.STOPPED);
                                    changed = true;
                                }
                            }
                        }
                        // Runs for the current track even without a cache entry; streaming takes
                        // priority over playing, and a service that is neither playing nor paused
                        // leaves the status unchanged.
                        if (currentList && currentMatch) {
                            if (this.activity.service.isPlaying()) {
                                if (this.activity.service.isStreaming()) {
                                    this.activity.cacheService.setStatus(key, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    this.activity.cacheService.setStatus(key, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (this.activity.service.isPaused()) {
                                this.activity.cacheService.setStatus(key, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                // Without a bound player service, only cached flags are cleared and statuses are
                // left as they are.
                int count = this.activity.playlist.size();
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem item = this.activity.playlist.getItem(i);
                    if (item != null) {
                        String key = item.getKey();
                        if (this.activity.cacheService.contains(key) && this.activity.cacheService.getItem(key).isCached()) {
                            boolean skipUncache = false;
                            if (autoCache && Audio83273.isTrackActive(this.activity, key)) {
                                skipUncache = true;
                            }
                            if (!skipUncache) {
                                this.activity.cacheService.setCached(key, false);
                                changed = true;
                            }
                        }
                    }
                }
            }
        }
        // Boxed because the raw AsyncTask carries its result as an Object to onPostExecute.
        return new Boolean(changed);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean changed = (Boolean) obj;
        // Skips the adapter refresh after cancellation or when no entry changed.
        if (!isCancelled() && changed.booleanValue()) {
            BaseAdapter listAdapter = (BaseAdapter) this.activity.getListAdapter();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected final void onCancelled() {
    }
}
