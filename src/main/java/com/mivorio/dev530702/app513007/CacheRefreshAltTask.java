/*
 * A background task that walks the PlayerActivity playlist and brings each item's cache entry in
 * line with the audio and cache services. With an audio service bound, it clears cached flags,
 * stops stale PLAYING or STREAMING marks and queues downloads. It also stamps the current item
 * with the service's playback state. Without one, it only clears cached flags. The Boolean result
 * tells onPostExecute whether the list must redraw.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

final class CacheRefreshAltTask extends AsyncTask {

    protected final Object doInBackground(Object[] objectArr) {
        // A missing playlist or cache service falls through to false, so nothing is redrawn.
        if (activity.playlist == null || activity.cacheService == null) {
            if (activity.playlist != null) {
                AudioCacheService service = activity.cacheService;
            }
        } else {
            boolean keepCached = ConnectivityHelper.isKeepingCache();
            boolean cachingEnabled = ConnectivityHelper.isCachingEnabled();
            if (activity.audioService != null) {
                // When the service plays another list, current is AudioItem.empty(). The later
                // isSameAs test also keeps the status stamping from running.
                boolean isSameAs = activity.playlist.isSameAs(activity.audioService.getPlaylist());
                AudioItem currentItem = isSameAs ? activity.audioService.getCurrentItem() : AudioItem.empty();
                int length = activity.playlist.size();
                boolean stopped = false;
                for (int l = 0; l < length && !isCancelled(); l++) {
                    AudioItem item = activity.playlist.getItem(l);
                    if (item != null) {
                        String key = item.getKey();
                        boolean matchesCurrent = item.matches(currentItem);
                        if (activity.cacheService.contains(key)) {
                            CacheItem info = activity.cacheService.getItem(key);
                            if (info.isCached()) {
                                // With keepCached false every cached item is uncached. With it
                                // true, only items that isItemInUse reports as unused are
                                // uncached.
                                boolean isInUse = keepCached && PlayerActivity.isItemInUse(activity, key);
                                if (!isInUse) {
                                    activity.cacheService.setCached(key, false);
                                    stopped = true;
                                }
                            }
                            CacheState status = info.getStatus();
                            // The QUEUED branch is taken only when caching is on. Otherwise a
                            // PLAYING or STREAMING mark on any item other than the service's
                            // current one becomes STOPPED.
                            if (!cachingEnabled || status != CacheState.QUEUED) {
                                if (status == CacheState.PLAYING || status == CacheState.STREAMING) {
                                    if (!isSameAs || !matchesCurrent) {
                                        activity.cacheService.setStatus(key, CacheState.STOPPED);
                                        stopped = true;
                                    }
                                }
                            } else if (item.isCacheable() && !item.getCacheInfo().isCached()) {
                                activity.cacheService.download(item.getKey(), false, false);
                            }
                        }
                        // This runs even for keys the cache service does not contain. For example,
                        // if the item matches the current one and the service is playing while
                        // streaming, it gets STREAMING. If the service is paused, it gets PAUSED.
                        if (isSameAs && matchesCurrent) {
                            if (activity.audioService.isPlaying()) {
                                if (activity.audioService.isStreaming()) {
                                    activity.cacheService.setStatus(key, CacheState.STREAMING);
                                    stopped = true;
                                } else {
                                    activity.cacheService.setStatus(key, CacheState.PLAYING);
                                    stopped = true;
                                }
                            } else if (activity.audioService.isPaused()) {
                                activity.cacheService.setStatus(key, CacheState.PAUSED);
                                stopped = true;
                            }
                        }
                    }
                }
                return new Boolean(stopped);
            }
            // No audio service is bound here, so only the cached-flag rule applies.
            int l2 = activity.playlist.size();
            boolean changed2 = false;
            for (int current = 0; current < l2 && !isCancelled(); current++) {
                AudioItem item2 = activity.playlist.getItem(current);
                if (item2 != null) {
                    String key2 = item2.getKey();
                    if (activity.cacheService.contains(key2) && activity.cacheService.getItem(key2).isCached() && (!(keepCached && PlayerActivity.isItemInUse(activity, key2)))) {
                        activity.cacheService.setCached(key2, false);
                        changed2 = true;
                    }
                }
            }
            return new Boolean(changed2);
        }
        return new Boolean(false);
    }

    /**
     * The redraw is skipped if the task was cancelled, nothing changed or no adapter is set. The
     * adapter must be a BaseAdapter for the cast.
     */
    protected final void onPostExecute(Object objectList) {
        Boolean result = (Boolean) objectList;
        ListAdapter adapter;
        if (!isCancelled() && result.booleanValue() && (adapter = activity.getListAdapter()) != null) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * Must be set before execute, since doInBackground dereferences it without a check.
     */
    PlayerActivity activity;

    protected final void onCancelled() {
    }

}
