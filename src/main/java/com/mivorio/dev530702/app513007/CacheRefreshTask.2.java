/*
 * Reconciles the cache service's per-track records with the playlist and the player on a
 * background thread. For each playlist item the cache knows, it clears the cached flag when the
 * disk check fails or isWifiConnected is false. It starts downloads for queued remote items when a
 * network is available, and resets stale playing or streaming states. It also marks the current
 * track as playing, streaming or paused. doInBackground reports whether anything changed, and
 * onPostExecute then refreshes the list adapter.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask extends AsyncTask {

    Audio83303 audio;

    @Override
    protected final Object doInBackground(Object[] params) {
        boolean updateView = false;
        // Without a playlist or a cache service there is nothing to reconcile, and the task
        // reports no change.
        if ((audio.playlist != null) && (audio.cacheService != null)) {
            // Both connectivity checks are taken once up front, so every item in this pass sees
            // the same values.
            boolean connected = ConnectivityHelper.isWifiConnected();
            boolean networkAvailable = ConnectivityHelper.isNetworkAvailable();

            // With a player service, the current track's state is synced too. The else branch
            // below only verifies the cached flags.
            if (audio.audioService != null) {
                // exists is true when the activity's playlist is the one the player holds. Only
                // then is the player's current item compared; otherwise the comparison uses
                // AudioItem.empty().
                boolean exists = audio.playlist.isSameAs(audio.audioService.getPlaylist());
                AudioItem trackInList = exists ? audio.audioService.getCurrentItem() : AudioItem.empty();
                int trackCount = audio.playlist.getCount();
                AudioItem item;
                // isCancelled() is checked on every iteration, so a cancel stops the scan between
                // items.
                for (int i = 0; (i < trackCount) && !isCancelled(); i++) {
                    item = audio.playlist.getItem(i);
                    if (item != null) {
                        String location = item.getUrl();
                        boolean trackIsCurrent = item.matches(trackInList);
                        if (audio.cacheService.contains(location)) {
                            CacheItem cacheItem = audio.cacheService.getItem(location);
                            if (cacheItem.isCached()) {
                                // A cached item stays cached only if isWifiConnected is true and
                                // access$3400 accepts the location. For example, with
                                // isWifiConnected false, every cached item is marked uncached and
                                // the view is flagged for refresh.
                                boolean disk = connected && Audio83303.access$3400(audio, location);
                                if (!disk) {
                                    updateView = true;
                                    audio.cacheService.setCached(location, false);
                                }
                            }
    
                            CacheState status = cacheItem.getState();
                            // Queued items are downloaded only when a network is available, the
                            // item is cacheable and its location is not local. Otherwise a QUEUED
                            // record falls through the else branch unchanged.
                            if (networkAvailable && (status == CacheState.QUEUED)) {
                                if (item.isCacheable() && !item.getLocation().isLocal()) {
                                    audio.cacheService.download(item.getUrl(), false, false);
                                }
                            } else {
                                // A PLAYING or STREAMING record becomes STOPPED when the player
                                // holds another playlist or a different track is current.
                                if (((status == CacheState.PLAYING) || (status == CacheState.STREAMING)) &&
                                        (!exists || !trackIsCurrent)
                                ) {
                                    updateView = true;
                                    audio.cacheService.setStatus(location, CacheState.STOPPED);
                                }
                            }
                        }
    
                        // The current track's record is then set from the player, even if the
                        // cache did not already contain the location. It becomes STREAMING or
                        // PLAYING while playing, PAUSED when paused, and is left untouched
                        // otherwise.
                        if (exists && trackIsCurrent) {
                            if (audio.audioService.isPlaying()) {
                                if (audio.audioService.isStreaming()) {
                                    updateView = true;
                                    audio.cacheService.setStatus(location, CacheState.STREAMING);
                                } else {
                                    updateView = true;
                                    audio.cacheService.setStatus(location, CacheState.PLAYING);
                                }
                            } else {
                                if (audio.audioService.isPaused()) {
                                    updateView = true;
                                    audio.cacheService.setStatus(location, CacheState.PAUSED);
                                }
                            }
                        }
                    }
                }
            } else {
                // Without a player service, only the cached-flag check runs; statuses and
                // downloads are left alone.
                int trackCount = audio.playlist.getCount();
                AudioItem item;
                for (int i = 0; (i < trackCount) && !isCancelled(); i++) {
                    item = audio.playlist.getItem(i);
                    if (item != null) {
                        String location = item.getUrl();
                        if (audio.cacheService.contains(location)) {
                            CacheItem cacheItem = audio.cacheService.getItem(location);
                            if (cacheItem.isCached()) {
                                boolean disk = connected && Audio83303.access$3400(audio, location);
                                if (!disk) {
                                    updateView = true;
                                    audio.cacheService.setCached(location, false);
                                }
                            }
                        }
                    }
                }
            }
        }

        // The result is boxed because the task uses raw Object types; onPostExecute casts it back.
        return new Boolean(updateView);
    }

    @Override
    protected final void onCancelled() {

    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean updateView = (Boolean) result;
        // The adapter is refreshed only when the task was not cancelled and at least one record
        // changed.
        if (!isCancelled() && updateView.booleanValue()) {
            BaseAdapter adapter = (BaseAdapter) audio.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
