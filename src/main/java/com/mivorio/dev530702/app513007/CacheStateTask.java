/*
 * Runs off the UI thread to bring each playlist item's cache entry in line with storage, network
 * and playback state. It returns whether anything changed, and onPostExecute then refreshes the
 * list. With a playback service bound it also resets stale PLAYING or STREAMING states,
 * re-requests downloads for QUEUED items when online and stamps the current item's state. Without
 * one it only clears cached flags.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheStateTask extends AsyncTask {
    /**
     * Must be set before execute(), because doInBackground dereferences it without a null check.
     */
    Audio83261 audio;


    @Override
    protected final Object doInBackground(Object[] params) {
        boolean changed;
        // The playlist and the cache service are both required. If either is null the run does
        // nothing and reports no change.
        if (this.audio.playlist != null && this.audio.cacheService != null) {
            // Storage and network are each sampled once per run, so a change during the loop is
            // only seen on the next run.
            final boolean storageAvailable = ConnectivityHelper.isStorageAvailable();
            final boolean networkAvailable = ConnectivityHelper.isNetworkAvailable();
            if (this.audio.audioService != null) {
                // The service's current item is used only when it is playing this same playlist.
                // Otherwise the items are compared against AudioItem.empty().
                final boolean samePlaylist = this.audio.playlist.isSameAs(this.audio.audioService.getPlaylist());
                final AudioItem currentItem = samePlaylist ? this.audio.audioService.getCurrentItem() : AudioItem.empty();
                final int count = this.audio.playlist.size();
                changed = false;
                // isCancelled() is checked before each item, so cancel(true) stops the loop
                // between items, and changed keeps whatever earlier items set.
                for (int i = 0; i < count && !this.isCancelled(); ++i) {
                    final AudioItem item = this.audio.playlist.getItem(i);
                    if (item != null) {
                        final String url = item.getUrl();
                        final boolean isCurrent = item.isSameAs(currentItem);
                        if (this.audio.cacheService.contains(url)) {
                            final CacheItem cacheItem = this.audio.cacheService.get(url);
                            // Drop the cached flag when the cached file can no longer be found
                            if (cacheItem.isCached() && !(storageAvailable && Audio83261.access$3400(this.audio, url))) {
                                this.audio.cacheService.setCached(url, false);
                                changed = true;
                            }
                            final CacheState state = cacheItem.getState();
                            // A QUEUED item is downloaded again only when online, cacheable and
                            // not from a local source. This branch never sets changed.
                            if (networkAvailable && state == CacheState.QUEUED) {
                                if (item.isCacheable() && !item.getSource().isLocal()) {
                                    this.audio.cacheService.requestDownload(item.getUrl(), false, false);
                                }
                            }
                            else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!samePlaylist || !isCurrent)) {
                                // An item still marked PLAYING or STREAMING that is no longer the
                                // service's current track drops back to STOPPED.
                                this.audio.cacheService.setState(url, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // This runs even when the URL had no cache entry. For example, if the
                        // current item is paused, its state becomes PAUSED and changed becomes
                        // true. A stopped service leaves the state untouched.
                        if (samePlaylist && isCurrent) {
                            if (this.audio.audioService.isPlaying()) {
                                if (this.audio.audioService.isStreaming()) {
                                    this.audio.cacheService.setState(url, CacheState.STREAMING);
                                    changed = true;
                                }
                                else {
                                    this.audio.cacheService.setState(url, CacheState.PLAYING);
                                    changed = true;
                                }
                            }
                            else if (this.audio.audioService.isPaused()) {
                                this.audio.cacheService.setState(url, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            }
            else {
                // No playback service is bound, so only the cached flags are checked. A flag is
                // cleared when storage is unavailable or access$3400 rejects the URL.
                final int count = this.audio.playlist.size();
                changed = false;
                for (int i = 0; i < count && !this.isCancelled(); ++i) {
                    final AudioItem item = this.audio.playlist.getItem(i);
                    if (item != null) {
                        final String url = item.getUrl();
                        if (this.audio.cacheService.contains(url) && this.audio.cacheService.get(url).isCached()
                                && !(storageAvailable && Audio83261.access$3400(this.audio, url))) {
                            this.audio.cacheService.setCached(url, false);
                            changed = true;
                        }
                    }
                }
            }
        }
        else {
            if (this.audio.playlist != null) {
                final AudioCacheService cacheService = this.audio.cacheService;
            }
            changed = false;
        }
        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object result) {
        final Boolean changed = (Boolean) result;
        // A cancelled task or a run with no change skips the refresh. The adapter may also be
        // null, and then nothing is notified.
        if (!this.isCancelled() && changed) {
            final BaseAdapter baseAdapter = (BaseAdapter)this.audio.getListAdapter();
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
        }
    }
}
