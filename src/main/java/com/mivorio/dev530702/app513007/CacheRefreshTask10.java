/*
 * Same reconciliation pass as the dialog variant, run for an Audio83262 screen: it reads that
 * screen's playlist, cache service and audio service, updates the cache records of playlist items
 * in the background, and reports whether anything changed. onPostExecute uses that result on the
 * UI thread to notify the list adapter. The activity field has to be set before execute because
 * the constructor takes no arguments.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask10 extends AsyncTask<Void, Void, Boolean> {
    Audio83262 activity;

    CacheRefreshTask10() {
    }

    protected final void onCancelled() {

    }

    protected final Boolean doInBackground(Void... params) {
        // If either the playlist or the cache service is missing, false is returned at once and no
        // item is visited.
        if (this.activity.playlist == null || this.activity.cacheService == null) {
            if (this.activity.playlist != null) {
                AudioCacheService cacheService = this.activity.cacheService;
            }
            return false;
        }
        boolean changed = false;
        // Connectivity is sampled once per run, so a network change during the loop only takes
        // effect on the next pass.
        boolean allowStream = ConnectivityHelper.isCacheAvailable();
        boolean allowDownload = ConnectivityHelper.isDownloadAllowed();
        if (this.activity.audioService != null) {
            // When the service holds another playlist, currentItem becomes the empty item, so
            // isCurrent is false for each entry and no entry gets a live playback state.
            boolean isLoaded = this.activity.playlist.isSamePlaylist(this.activity.audioService.getPlaylist());
            AudioItem currentItem = isLoaded ? this.activity.audioService.getCurrentItem() : AudioItem.emptyItem();
            int playlistItems = this.activity.playlist.size();
            int m = 0;
            while (m < playlistItems) {
                // Cancellation is polled before each item, so a cancelled task stops partway and
                // keeps the updates it has already made.
                if (isCancelled()) {
                    break;
                }
                AudioItem item = this.activity.playlist.getItem(m);
                if (item != null) {
                    String key = item.getKey();
                    boolean isCurrent = item.isSameAs(currentItem);
                    if (this.activity.cacheService.contains(key)) {
                        CacheItem cacheInfo = this.activity.cacheService.get(key);
                        boolean actualCached = cacheInfo.isCached();
                        // The cached flag is dropped when caching is not available or when
                        // Audio83262.access$3400 returns false for this key; only a true flag can
                        // be cleared.
                        if (actualCached && (!allowStream || !Audio83262.access$3400(this.activity, key))) {
                            this.activity.cacheService.setCached(key, false);
                            changed = true;
                        }
                        CacheState state = cacheInfo.getState();
                        // A queued record is requeued only when downloads are allowed and the item
                        // is cacheable and not local; this path leaves changed untouched.
                        if (allowDownload && state == CacheState.QUEUED) {
                            if (item.isCacheable() && !item.getSource().isLocal()) {
                                this.activity.cacheService.requeue(item.getKey(), false, false);
                            }
                        } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isLoaded || !isCurrent)) {
                            // A PLAYING or STREAMING record for anything other than the current
                            // item of the loaded playlist is reset to STOPPED, so at most the
                            // current entry can show as active.
                            this.activity.cacheService.setState(key, CacheState.STOPPED);
                            changed = true;
                        }
                    }
                    // The current entry's state mirrors the audio service: STREAMING or PLAYING
                    // while playing, PAUSED when paused, unchanged when stopped; this runs whether
                    // or not a cache record existed.
                    if (isLoaded && isCurrent) {
                        if (this.activity.audioService.isPlaying()) {
                            if (this.activity.audioService.isStreaming()) {
                                this.activity.cacheService.setState(key, CacheState.STREAMING);
                                changed = true;
                            } else {
                                this.activity.cacheService.setState(key, CacheState.PLAYING);
                                changed = true;
                            }
                        } else if (this.activity.audioService.isPaused()) {
                            this.activity.cacheService.setState(key, CacheState.PAUSED);
                            changed = true;
                        }
                    }
                }
                m++;
            }
        } else {
            // With no audio service bound, the walk only revisits cached flags and leaves playback
            // states as they are.
            int playlistItems = this.activity.playlist.size();
            int i = 0;
            while (i < playlistItems) {
                if (isCancelled()) {
                    break;
                }
                AudioItem item = this.activity.playlist.getItem(i);
                if (item != null) {
                    String key = item.getKey();
                    if (this.activity.cacheService.contains(key)) {
                        CacheItem cacheInfo = this.activity.cacheService.get(key);
                        boolean actualCached = cacheInfo.isCached();
                        if (actualCached && (!allowStream || !Audio83262.access$3400(this.activity, key))) {
                            this.activity.cacheService.setCached(key, false);
                            changed = true;
                        }
                    }
                }
                i++;
            }
        }
        return changed;
    }

    protected final void onPostExecute(Boolean changed) {
        // A cancelled task, or one that changed nothing, skips the adapter refresh.
        if (!isCancelled() && changed) {
            BaseAdapter adapter = (BaseAdapter) this.activity.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
