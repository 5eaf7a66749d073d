/*
 * Runs off the UI thread to bring each playlist entry's cache record in line with what the bound
 * playback service is doing, then refreshes the list on the UI thread if any record changed.
 * doInBackground reads the activity's playlist, cacheService and service fields, which the service
 * connections assign, and does nothing unless playlist and cacheService are both non-null. It
 * clears cached flags, starts downloads for queued entries and moves play states to STOPPED,
 * STREAMING, PLAYING or PAUSED, tracking whether it wrote anything. onPostExecute turns that
 * boolean into a notifyDataSetChanged call on the list adapter.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask8 extends AsyncTask {
    /**
     * Activity whose playlist, services and list adapter the task reads; this class never assigns
     * it, and doInBackground dereferences it without a null check, so it must be set before the
     * task runs.
     */
    Audio83258 activity;

    @Override
    protected final Object doInBackground(Object[] params) {
        // Set to true on any write to a cached flag or a status; starting a download does not set
        // it, so a download alone brings no list refresh.
        boolean modified = false;
        if(this.activity.playlist != null && this.activity.cacheService != null) {
            // Connectivity is read once per run, so every entry in the loop is judged against the
            // same snapshot.
            boolean onWifi = ConnectivityHelper.isWifi();
            boolean online = ConnectivityHelper.isOnline();
            if(this.activity.service != null) {
                // The service's current item counts only when the service's playlist is contained
                // in the activity's; otherwise currentItem is AudioItem.empty() and same is
                // computed against that.
                boolean inCurrentPlaylist = this.activity.playlist.contains(this.activity.service.getPlaylist());
                AudioItem currentItem;
                if(inCurrentPlaylist) {
                    currentItem = this.activity.service.getCurrentItem();
                } else {
                    currentItem = AudioItem.empty();
                }

                int size = this.activity.playlist.size();

                // The size is read once before the loop, and cancellation is checked before each
                // entry so a cancelled task stops early; AsyncTask then calls onCancelled instead
                // of onPostExecute.
                for(int i = 0; i < size && !this.isCancelled(); ++i) {
                    AudioItem item = this.activity.playlist.get(i);
                    if(item != null) {
                        String key = item.getKey();
                        boolean same = item.matches(currentItem);
                        if(this.activity.cacheService.contains(key)) {
                            CacheItem cacheItem = this.activity.cacheService.getItem(key);
                            if(cacheItem.isCached()) {
                                // A cached entry keeps its flag only while on Wi-Fi and while
                                // isPlayingItem reports it; for example, on mobile data or offline
                                // every cached entry is cleared.
                                boolean releaseFile = onWifi && Audio83258.isPlayingItem(this.activity, key);
                                if(!releaseFile) {
                                    this.activity.cacheService.setCached(key, false);
                                    modified = true;
                                }
                            }

                            CacheState status = cacheItem.getStatus();
                            // Queued remote items with incomplete metadata start a download, and
                            // only while online.
                            if(online && status == CacheState.QUEUED) {
                                if(!item.isLocal() && !item.getMeta().isComplete()) {
                                    this.activity.cacheService.download(item.getKey(), false, false);
                                }
                            } else if(status == CacheState.PLAYING || status == CacheState.STREAMING) {
                                // A PLAYING or STREAMING entry that is not the service's current
                                // item is set to STOPPED; the current item is rewritten by the
                                // block below instead.
                                if(!inCurrentPlaylist || !same) {
                                    this.activity.cacheService.setStatus(key, CacheState.STOPPED);
                                    modified = true;
                                }
                            }
                        }

                        // Runs whether or not the cache service holds the key: playing and
                        // streaming gives STREAMING, playing alone gives PLAYING, paused gives
                        // PAUSED; if the service is neither playing nor paused, the status is left
                        // as it was.
                        if(inCurrentPlaylist && same) {
                            if(this.activity.service.isPlaying()) {
                                if(this.activity.service.isStreaming()) {
                                    this.activity.cacheService.setStatus(key, CacheState.STREAMING);
                                    modified = true;
                                } else {
                                    this.activity.cacheService.setStatus(key, CacheState.PLAYING);
                                    modified = true;
                                }
                            } else if(this.activity.service.isPaused()) {
                                this.activity.cacheService.setStatus(key, CacheState.PAUSED);
                                modified = true;
                            }
                        }
                    }
                }
            } else {
                // Without a playback service there is no current item, so only the cached-flag
                // rule is applied and play states stay as they are.
                int size = this.activity.playlist.size();

                for(int i = 0; i < size && !this.isCancelled(); ++i) {
                    AudioItem item = this.activity.playlist.get(i);
                    if(item != null) {
                        String key = item.getKey();
                        if(this.activity.cacheService.contains(key)) {
                            CacheItem cacheItem = this.activity.cacheService.getItem(key);
                            if(cacheItem.isCached()) {
                                boolean releaseFile = onWifi && Audio83258.isPlayingItem(this.activity, key);
                                if(!releaseFile) {
                                    this.activity.cacheService.setCached(key, false);
                                    modified = true;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if(this.activity.playlist != null) {
                AudioCacheService cache = this.activity.cacheService;
            }
        }

        // Boxed because the AsyncTask is used raw, with Object parameters and an Object result.
        return new Boolean(modified);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing cannot hit null here, because doInBackground returns a Boolean on every path.
        Boolean modified = (Boolean)result;
        if(!this.isCancelled() && modified) {
            // The cast requires the list adapter to be a BaseAdapter; a null adapter is skipped.
            BaseAdapter adapter = (BaseAdapter)this.activity.getListAdapter();
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }
}
