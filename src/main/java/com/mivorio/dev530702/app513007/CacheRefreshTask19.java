/*
 * Runs in the background to bring the cache service's per-URL records in line with the player's
 * playlist and the audio service's playback. For each playlist item it clears the cached flag when
 * Wi-Fi is down or access$3400 rejects the URL, starts queued downloads for remote items, and
 * stamps the current track's status from live playback. The result records whether any record
 * changed. onPostExecute then redraws the list adapter on the UI thread only if something changed.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask19 extends AsyncTask {
    Audio83285 player;

    @Override
    protected final Object doInBackground(final Object... args) {
        // Becomes true whenever a cache record is changed; it is returned so onPostExecute can
        // decide whether the list needs a redraw.
        boolean restartWatchdog = false;
        if (this.player.playlist != null && this.player.cacheService != null) {
            // Both conditions are read once so every item in this pass is judged against the same
            // values.
            final boolean wifiConnected = CacheConditions.isWifiConnected();
            final boolean enableCaching = CacheConditions.isCachingEnabled();
            if (this.player.audioService != null) {
                final boolean isPlaylistMatch = this.player.playlist.isSameAs(this.player.audioService.getPlaylist());
                AudioItem currentItem;
                // When the service is playing a different playlist, an empty item is compared
                // against instead of the service's current one.
                if (isPlaylistMatch) {
                    currentItem = this.player.audioService.getCurrentItem();
                }
                else {
                    currentItem = AudioItem.empty();
                }
                // Checking isCancelled on each step lets cancel() stop the scan between items;
                // records changed before that point stay changed.
                for (int size = this.player.playlist.size(), i = 0; i < size && !this.isCancelled(); ++i) {
                    final AudioItem item = this.player.playlist.getItem(i);
                    if (item != null) {
                        final String url = item.getUrl();
                        final boolean isTrackMatch = item.matches(currentItem);
                        if (this.player.cacheService.contains(url)) {
                            final CacheItem cacheItem = this.player.cacheService.getItem(url);
                            // A cached entry loses its flag if Wi-Fi is down or if access$3400
                            // returns false for its URL.
                            if (cacheItem.isCached() && (!wifiConnected || !Audio83285.access$3400(this.player, url))) {
                                this.player.cacheService.setCached(url, false);
                                restartWatchdog = true;
                            }
                            final CacheStatus status = cacheItem.getStatus();
                            // Queued entries start downloading only when caching is enabled and
                            // the item is remote with a non-local source.
                            if (enableCaching && status == CacheStatus.QUEUED) {
                                if (item.isRemote() && !item.getSource().isLocal()) {
                                    this.player.cacheService.startDownload(item.getUrl(), false, false);
                                }
                            }
                            else if (status == CacheStatus.PLAYING || status == CacheStatus.STREAMING) {
                                // A PLAYING or STREAMING record is set to STOPPED unless it is the
                                // current track of the service's own playlist.
                                if (!isPlaylistMatch || !isTrackMatch) {
                                    this.player.cacheService.setStatus(url, CacheStatus.STOPPED);
                                    restartWatchdog = true;
                                }
                            }
                        }
                        // The current track's status comes from the live service even if it had no
                        // cache record, since this block does not check contains(); for example,
                        // playing while streaming gives STREAMING, and paused gives PAUSED.
                        if (isPlaylistMatch && isTrackMatch) {
                            if (this.player.audioService.isPlaying()) {
                                if (this.player.audioService.isStreaming()) {
                                    this.player.cacheService.setStatus(url, CacheStatus.STREAMING);
                                    restartWatchdog = true;
                                }
                                else {
                                    this.player.cacheService.setStatus(url, CacheStatus.PLAYING);
                                    restartWatchdog = true;
                                }
                            }
                            else if (this.player.audioService.isPaused()) {
                                this.player.cacheService.setStatus(url, CacheStatus.PAUSED);
                                restartWatchdog = true;
                            }
                        }
                    }
                }
            }
            else {
                // With no audio service bound, only the cached-flag rule runs and statuses are
                // left untouched.
                for (int size2 = this.player.playlist.size(), j = 0; j < size2 && !this.isCancelled(); ++j) {
                    final AudioItem item2 = this.player.playlist.getItem(j);
                    if (item2 != null) {
                        final String url2 = item2.getUrl();
                        if (this.player.cacheService.contains(url2) && this.player.cacheService.getItem(url2).isCached() && (!wifiConnected || !Audio83285.access$3400(this.player, url2))) {
                            this.player.cacheService.setCached(url2, false);
                            restartWatchdog = true;
                        }
                    }
                }
            }
        }
        return new Boolean(restartWatchdog);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(final Object result) {
        final Boolean result2 = (Boolean)result;
        // A cancelled task or an unchanged cache skips the redraw; unboxing works because
        // doInBackground always returns a Boolean.
        if (!this.isCancelled() && result2) {
            final BaseAdapter listAdapter = (BaseAdapter)this.player.getListAdapter();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }
}
