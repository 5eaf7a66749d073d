/*
 * Off the UI thread, brings each playlist item's cache entry in line with storage, network and the
 * audio service. A Boolean result tells onPostExecute, on the UI thread, whether to refresh the
 * list adapter. The activity field has to be set before execute, since it is read without a null
 * check. A missing playlist or cache service yields false.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Brings the cache state of every playlist item in line with playback; yields whether anything changed.
final class CacheRefreshTask5 extends AsyncTask {

    Audio83301 activity;

    @Override
    protected final Object doInBackground(Object... params) {
        boolean changed = false;
        if (this.activity.playlist != null) {
            if (this.activity.cacheService != null) {
                boolean storageAvailable = ConnectivityHelper.isStorageAvailable();
                boolean networkAvailable = ConnectivityHelper.isNetworkAvailable();
                if (this.activity.audioService != null) {
                    // If the service is playing a different playlist, currentItem is
                    // AudioItem.empty(). Both later tests also demand isCurrentPlaylist, so no
                    // item is treated as current.
                    boolean isCurrentPlaylist = this.activity.playlist.sameAs(this.activity.audioService.getPlaylist());
                    AudioItem currentItem = isCurrentPlaylist ? this.activity.audioService.getCurrentItem() : AudioItem.empty();
                    int count = this.activity.playlist.size();
                    int i = 0;
                    boolean itemsChanged = false;
                    // Checking isCancelled per item lets a cancel end the walk early, and changes
                    // already written to the cache service remain.
                    while (i < count && !isCancelled()) {
                        AudioItem item = this.activity.playlist.get(i);
                        if (item != null) {
                            String id = item.getId();
                            boolean isCurrentItem = item.isSameAs(currentItem);
                            if (this.activity.cacheService.contains(id)) {
                                CacheItem cacheItem = this.activity.cacheService.get(id);
                                // The cached flag is dropped when storage is unavailable or
                                // access$3400 fails for the id; access$3400 is not reached while
                                // storage is down.
                                if (cacheItem.isCached() && (!storageAvailable || !Audio83301.access$3400(this.activity, id))) {
                                    this.activity.cacheService.setCached(id, false);
                                    itemsChanged = true;
                                }
                                CacheState state = cacheItem.getState();
                                // QUEUED entries download only with network available and a
                                // downloadable, non-local item. Without network they also miss the
                                // PLAYING/STREAMING branch and stay queued. A download start is
                                // not recorded as a change.
                                if (networkAvailable && state == CacheState.QUEUED) {
                                    if (item.isDownloadable() && !item.getLocation().isLocal()) {
                                        this.activity.cacheService.download(item.getId(), false, false);
                                    }
                                } else if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
                                    // A PLAYING or STREAMING entry whose item is not the service's
                                    // current one goes back to STOPPED.
                                    if (!isCurrentPlaylist || !isCurrentItem) {
                                        this.activity.cacheService.setState(id, CacheState.STOPPED);
                                        itemsChanged = true;
                                    }
                                }
                            }
                            // Comes after the reset, so the current item receives STREAMING,
                            // PLAYING or PAUSED from the live service. Each assignment counts as a
                            // change even if the state was already set, so every run during
                            // playback or pause refreshes the adapter.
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
                        i = i + 1;
                    }
                    changed = itemsChanged;
                } else {
                    // With no audio service, states are never altered and no download starts; only
                    // stale cached flags are cleared.
                    boolean itemsChanged = false;
                    int count = this.activity.playlist.size();
                    int i = 0;
                    while (i < count && !isCancelled()) {
                        AudioItem item = this.activity.playlist.get(i);
                        if (item != null) {
                            String id = item.getId();
                            if (this.activity.cacheService.contains(id) &&
                                    this.activity.cacheService.get(id).isCached() && (!storageAvailable || !Audio83301.access$3400(this.activity, id))) {
                                this.activity.cacheService.setCached(id, false);
                                itemsChanged = true;
                            }
                        }
                        i = i + 1;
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
        // The adapter is notified only for a true result from a run that was not cancelled; a null
        // adapter is skipped.
        if (!isCancelled() && bool.booleanValue()) {
            BaseAdapter baseAdapter = (BaseAdapter) this.activity.getListAdapter();
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
        }
    }
}
