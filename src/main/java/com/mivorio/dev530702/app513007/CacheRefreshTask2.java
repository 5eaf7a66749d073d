/*
 * Runs off the UI thread and reconciles a PlaylistActivity's playlist with the cache service, with
 * the same rules as the PlayerActivity task. A bound audio service enables stopping stale play
 * marks, queuing downloads and marking the current item. Without one, only cached flags are
 * cleared. It returns true when any entry was changed, and onPostExecute then asks the adapter to
 * redraw.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

final class CacheRefreshTask2 extends AsyncTask {

    protected final Object doInBackground(Object[] objectArr) {
        // A null playlist or cache service returns false at the end, leaving the list untouched.
        if (activity.playlist == null || activity.cacheService == null) {
            if (activity.playlist != null) {
                AudioCacheService service = activity.cacheService;
            }
        } else {
            boolean keepCached = ConnectivityHelper.isKeepingCache();
            boolean cachingEnabled = ConnectivityHelper.isCachingEnabled();
            if (activity.audioService != null) {
                // isSameAs decides whether the service's current item is used at all. Otherwise
                // AudioItem.empty() stands in and status stamping is skipped.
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
                                // Uncaching is skipped only when keepCached is on and
                                // PlaylistActivity.isItemInUse says the key is in use.
                                boolean isInUse = keepCached && PlaylistActivity.isItemInUse(activity, key);
                                if (!isInUse) {
                                    activity.cacheService.setCached(key, false);
                                    stopped = true;
                                }
                            }
                            CacheState status = info.getStatus();
                            // Downloads are queued only for QUEUED items while caching is enabled,
                            // and only if the item is cacheable and not yet cached. Other items
                            // have PLAYING or STREAMING reset to STOPPED unless they are the
                            // service's current item.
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
                        // The current item of the same list always gets the service's state:
                        // STREAMING or PLAYING while playing, PAUSED while paused. It gets no
                        // change when neither applies.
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
            // Fallback with no audio service: only the cached flags are cleared, under the same
            // keepCached rule.
            int l2 = activity.playlist.size();
            boolean changed2 = false;
            for (int current = 0; current < l2 && !isCancelled(); current++) {
                AudioItem item2 = activity.playlist.getItem(current);
                if (item2 != null) {
                    String key2 = item2.getKey();
                    if (activity.cacheService.contains(key2) && activity.cacheService.getItem(key2).isCached() && (!(keepCached && PlaylistActivity.isItemInUse(activity, key2)))) {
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
     * Redraws only when the task was not cancelled, doInBackground returned true and an adapter
     * exists.
     */
    protected final void onPostExecute(Object objectList) {
        Boolean result = (Boolean) objectList;
        ListAdapter adapter;
        if (!isCancelled() && result.booleanValue() && (adapter = activity.getListAdapter()) != null) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * Read by doInBackground without a null check, so it must be assigned before the task runs.
     */
    PlaylistActivity activity;

    protected final void onCancelled() {
    }

}
