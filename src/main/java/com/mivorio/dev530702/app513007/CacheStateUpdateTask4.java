/*
 * Reconciles each playlist item's cache record with the network and with the audio service's
 * playback, off the main thread. doInBackground writes cached flags, downloads and playback states
 * through the cache service and returns whether any flag or state was written. onPostExecute turns
 * that Boolean into one adapter refresh. No constructor sets the activity field, so it must be
 * assigned before execute.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheStateUpdateTask4 extends AsyncTask {
    PlayerActivity activity;

    // Brings the cached flags and playback states of the playlist items in line with the services.
    @Override
    protected final Object doInBackground(Object[] params) {
        boolean updated;
        // Without both a playlist and a cache service there is nothing to compare, so the run
        // reports false and the list is not refreshed.
        if (this.activity.playlist == null || this.activity.cacheService == null) {
            if (this.activity.playlist != null) {
                AudioCacheService cacheService = this.activity.cacheService;
            }
            return new Boolean(false);
        }
        // Both network checks are taken once per run, so a change during the loop only shows on
        // the next run.
        boolean connected = ConnectivityHelper.isConnected();
        boolean wifi = ConnectivityHelper.isWifi();
        if (this.activity.audioService != null) {
            boolean inPlaylist = this.activity.playlist.contains(this.activity.audioService.getPlaylist());
            AudioItem first;
            // When the service plays a playlist contained in this one, rows are matched against
            // its current item. Otherwise first is AudioItem.empty(), and the active branch below
            // is skipped anyway because inPlaylist is false.
            if (inPlaylist) {
                first = this.activity.audioService.getCurrentItem();
            } else {
                first = AudioItem.empty();
            }
            int count = this.activity.playlist.size();
            updated = false;
            // isCancelled is checked before each row, so a cancel stops between rows and keeps the
            // writes already made.
            for (int i = 0; i < count && !isCancelled(); i++) {
                AudioItem item = this.activity.playlist.getItem(i);
                if (item != null) {
                    String itemId = item.getId();
                    boolean itemActive = item.matches(first);
                    if (this.activity.cacheService.contains(itemId)) {
                        CacheItem record = this.activity.cacheService.getItem(itemId);
                        // A cached flag survives only when connected and the row is the activity's
                        // current item; offline, every cached row is cleared.
                        if (record.isCached() && !(connected && PlayerActivity.isCurrentItem(this.activity, itemId))) {
                            this.activity.cacheService.setCached(itemId, false);
                            updated = true;
                        }
                        CacheState state = record.getState();
                        // On wifi, a queued item that is remote and not yet downloaded starts
                        // downloading. This does not set updated.
                        if (wifi && state == CacheState.QUEUED) {
                            if (!item.isLocal() && !item.getInfo().isDownloaded()) {
                                this.activity.cacheService.download(item.getId(), false, false);
                            }
                        } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!inPlaylist || !itemActive)) {
                            this.activity.cacheService.setStatus(itemId, CacheState.STOPPED);
                            updated = true;
                        }
                    }
                    // Runs even when the cache service has no record for the row. Streaming wins
                    // over playing, and a service that is neither playing nor paused writes
                    // nothing.
                    if (inPlaylist && itemActive) {
                        if (this.activity.audioService.isPlaying()) {
                            if (this.activity.audioService.isStreaming()) {
                                this.activity.cacheService.setStatus(itemId, CacheState.STREAMING);
                                updated = true;
                            } else {
                                this.activity.cacheService.setStatus(itemId, CacheState.PLAYING);
                                updated = true;
                            }
                        } else if (this.activity.audioService.isPaused()) {
                            this.activity.cacheService.setStatus(itemId, CacheState.PAUSED);
                            updated = true;
                        }
                    }
                }
            }
        } else {
            // With no audio service only cached flags are reconciled; states and downloads stay as
            // they are.
            int count = this.activity.playlist.size();
            updated = false;
            for (int i = 0; i < count && !isCancelled(); i++) {
                AudioItem item = this.activity.playlist.getItem(i);
                if (item != null) {
                    String itemId = item.getId();
                    if (this.activity.cacheService.contains(itemId)) {
                        CacheItem record = this.activity.cacheService.getItem(itemId);
                        if (record.isCached() && !(connected && PlayerActivity.isCurrentItem(this.activity, itemId))) {
                            this.activity.cacheService.setCached(itemId, false);
                            updated = true;
                        }
                    }
                }
            }
        }
        return new Boolean(updated);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean changed = (Boolean) result;
        // A cancelled run or one with no writes skips the refresh.
        if (!isCancelled() && changed) {
            BaseAdapter adapter = (BaseAdapter) this.activity.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
