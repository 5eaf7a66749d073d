/*
 * Reconciles each playlist item's cache entry with storage, network and audio-service state off
 * the UI thread. It returns a Boolean that onPostExecute uses to refresh the list adapter on the
 * UI thread. The activity field must be assigned before execute, because doInBackground
 * dereferences it without a check. With no playlist or no cache service the result is false.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Brings the cache state of every playlist item in line with playback; yields whether anything changed.
final class AltCacheRefreshTask extends AsyncTask {

    Audio83302 activity;

    @Override
    protected final Object doInBackground(Object... params) {
        boolean changed = false;
        if (this.activity.playlist != null) {
            if (this.activity.cacheService != null) {
                boolean storageAvailable = ConnectivityHelper.isStorageAvailable();
                boolean networkAvailable = ConnectivityHelper.isNetworkAvailable();
                if (this.activity.audioService != null) {
                    // When the service plays another playlist, currentItem is AudioItem.empty().
                    // The later tests also require isCurrentPlaylist, so no item counts as
                    // current.
                    boolean isCurrentPlaylist = this.activity.playlist.sameAs(this.activity.audioService.getPlaylist());
                    AudioItem currentItem = isCurrentPlaylist ? this.activity.audioService.getCurrentItem() : AudioItem.empty();
                    int count = this.activity.playlist.size();
                    int i = 0;
                    boolean itemsChanged = false;
                    // isCancelled is checked before each item, so a cancel stops the walk partway,
                    // and updates already made stay in the cache service.
                    while (i < count && !isCancelled()) {
                        AudioItem item = this.activity.playlist.get(i);
                        if (item != null) {
                            String id = item.getId();
                            boolean isCurrentItem = item.isSameAs(currentItem);
                            if (this.activity.cacheService.contains(id)) {
                                CacheItem cacheItem = this.activity.cacheService.get(id);
                                // Clears the cached flag when storage is unavailable or
                                // access$3400 fails for this id; with storage down, access$3400 is
                                // not called.
                                if (cacheItem.isCached() && (!storageAvailable || !Audio83302.access$3400(this.activity, id))) {
                                    this.activity.cacheService.setCached(id, false);
                                    itemsChanged = true;
                                }
                                CacheState state = cacheItem.getState();
                                // A QUEUED entry downloads only with the network up and a
                                // downloadable, non-local item. Without network it also fails the
                                // PLAYING/STREAMING test and stays queued. A started download is
                                // not counted as a change.
                                if (networkAvailable && state == CacheState.QUEUED) {
                                    if (item.isDownloadable() && !item.getLocation().isLocal()) {
                                        this.activity.cacheService.download(item.getId(), false, false);
                                    }
                                } else if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
                                    // A PLAYING or STREAMING entry whose item is not the service's
                                    // current one is reset to STOPPED.
                                    if (!isCurrentPlaylist || !isCurrentItem) {
                                        this.activity.cacheService.setState(id, CacheState.STOPPED);
                                        itemsChanged = true;
                                    }
                                }
                            }
                            // Runs after that reset, so the current item takes STREAMING, PLAYING
                            // or PAUSED from the live service. Each of these sets the change flag
                            // even when the entry already held that state, so during playback or
                            // pause every run refreshes the adapter.
                            if (isCurrentPlaylist && isCurrentItem) {
                                if (this.activity.audioService.isPlaying()) {
                                    if (this.activity.audioService.isStreaming()) {
                                        this.activity.cacheService.setState(id, CacheState.STREAMING);
                                        itemsChanged = true;
                                    } else {
                                        this.activity.cacheService.setState(id, CacheState.PLAYING);
                                        itemsChanged = true;
                                    }
                                } else if (this.activity.audioService.isPaused()) {
                                    this.activity.cacheService.setState(id, CacheState.PAUSED);
                                    itemsChanged = true;
                                }
                            }
                        }
                        i++;
                    }
                    changed = itemsChanged;
                } else {
                    // Without an audio service no playback state changes and no download starts;
                    // only stale cached flags are cleared.
                    boolean itemsChanged = false;
                    int count = this.activity.playlist.size();
                    int i = 0;
                    while (i < count && !isCancelled()) {
                        AudioItem item = this.activity.playlist.get(i);
                        if (item != null) {
                            String id = item.getId();
                            if (this.activity.cacheService.contains(id) && this.activity
                                    .cacheService.get(id).isCached() && (!storageAvailable || !Audio83302.access$3400(this.activity, id))) {
                                this.activity.cacheService.setCached(id, false);
                                itemsChanged = true;
                            }
                        }
                        i++;
                    }
                    changed = itemsChanged;
                }
            }
        }
        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean bool = (Boolean) obj;
        // Refreshes the list only for a true result from an uncancelled run; a missing adapter is
        // skipped.
        if (!isCancelled() && bool.booleanValue()) {
            BaseAdapter baseAdapter = (BaseAdapter) this.activity.getListAdapter();
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
        }
    }
}
