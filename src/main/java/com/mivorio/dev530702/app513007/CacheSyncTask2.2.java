/*
 * Off the UI thread, it brings each playlist item's record in audio.cacheService into line with
 * network availability and with the playback service's current track. On the UI thread it then
 * refreshes the list if anything changed. doInBackground returns a Boolean that onPostExecute
 * unboxes, and only a true result on a task that was not cancelled leads to notifyDataSetChanged.
 * Without a bound audio service only the cached flag is checked. With one, queued items may start
 * caching and the playing states are rewritten.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTask2 extends AsyncTask {
    /**
     * This class never sets the field, so it must be assigned before execute; doInBackground reads
     * it with no null check.
     */
    Audio83253 audio;

    @Override
    protected final Object doInBackground(Object[] urls) {
        boolean needsUpdate = false;

        // With no playlist or no cache service nothing is changed and false is returned, so no
        // list refresh follows.
        if (audio.playlist == null ||
                audio.cacheService == null) {
            // Service is not yet ready - get out of here
            if (audio.playlist == null) {
                // Playlist is not yet ready
            }
            else {
                // Service is not yet ready
            }
        }
        else {
            // Good to go. So, go through each item and sync.
            boolean hasInternet = ConnectivityHelper.isConnected();
            // Both connectivity flags are read once per run, so a change during the loop is seen
            // only on the next run.
            boolean backgroundCaching = ConnectivityHelper.isBackgroundCachingEnabled();

            if (audio.audioService != null) {
                // Audio service is bound
                Playlist servicePlaylist = audio.audioService.getPlaylist();
                // When the shown playlist is not the one the service plays, every row is compared
                // against AudioItem.emptyItem() instead of the service's current item, and the
                // playing-state updates below are skipped.
                boolean showingPlayingPlaylist = audio.playlist.isSamePlaylist(servicePlaylist);
                AudioItem trackPlaying;
                if (showingPlayingPlaylist) {
                    trackPlaying = audio.audioService.getCurrentItem();
                }
                else {
                    trackPlaying = AudioItem.emptyItem();
                }

                int count = audio.playlist.size();
                // Cancellation is checked between items only; changes already written to the cache
                // service stay in place.
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem item = audio.playlist.getItem(i);
                    // Null playlist entries are skipped.
                    if (item != null) {
                        String itemId = item.getId();

                        boolean isPlaying = item.isSameItem(trackPlaying);

                        if (audio.cacheService.hasItem(itemId)) {
                            // Cache state exists for this item
                            CacheItem cacheItem = audio.cacheService.getItem(itemId);
                            // A cached item is marked uncached unless the device has internet and
                            // the activity reports the track available; for example, while offline
                            // every cached item is cleared.
                            if (cacheItem.isCached() &&
                                    !(hasInternet && audio.isTrackAvailable(itemId))) {
                                audio.cacheService.setCached(itemId, false);
                                needsUpdate = true;
                            }

                            CacheState cacheState = cacheItem.getState();
                            // A queued item goes to startCaching only when background caching is
                            // on, the item has a remote URL and its local copy is not available;
                            // this does not set needsUpdate.
                            if (backgroundCaching && cacheState == CacheState.QUEUED) {
                                // Item is in the cache queue - check to see if we can cache
                                if (item.hasRemoteUrl() &&
                                        !item.getLocalCopy().isAvailable()) {
                                    audio.cacheService.startCaching(item.getId(), false, false);
                                }
                            }
                            else if (cacheState == CacheState.PLAYING ||
                                    cacheState == CacheState.STREAMING) {
                                // An item still marked PLAYING or STREAMING is set to STOPPED once
                                // it is not the current track or the shown playlist is not the one
                                // playing.
                                if (!showingPlayingPlaylist ||
                                        !isPlaying) {
                                    // No longer playing
                                    audio.cacheService.setState(itemId, CacheState.STOPPED);
                                    needsUpdate = true;
                                }
                            }
                        }

                        // For the current track of the playing playlist the state is rewritten
                        // from the service on every run and needsUpdate is set even if nothing
                        // changed; a service neither playing nor paused leaves the state alone.
                        if (showingPlayingPlaylist && isPlaying) {
                            if (audio.audioService.isPlaying()) {
                                if (audio.audioService.isStreaming()) {
                                    audio.cacheService.setState(itemId, CacheState.STREAMING);
                                }
                                else {
                                    audio.cacheService.setState(itemId, CacheState.PLAYING);
                                }

                                needsUpdate = true;
                            }
                            else if (audio.audioService.isPaused()) {
                                audio.cacheService.setState(itemId, CacheState.PAUSED);
                                needsUpdate = true;
                            }
                        }
                    }
                }
            }
            else {
                // Audio service is not bound
                int count = audio.playlist.size();
                // Without the audio service only the cached-flag check runs, and queued or playing
                // states are left untouched.
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem item = audio.playlist.getItem(i);
                    if (item != null) {
                        String audioId = item.getId();

                        if (audio.cacheService.hasItem(audioId)) {
                            CacheItem cacheItem = audio.cacheService.getItem(audioId);
                            if (cacheItem.isCached() &&
                                    !(hasInternet && audio.isTrackAvailable(audioId))) {
                                audio.cacheService.setCached(audioId, false);
                                needsUpdate = true;
                            }
                        }
                    }
                }
            }
        }

        // A boxed Boolean is returned because the raw AsyncTask passes results as Object.
        return new Boolean(needsUpdate);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the UI thread; the cast holds because doInBackground has a single return and it
        // yields a Boolean.
        Boolean needsUpdateResult = (Boolean) result;
        if (!isCancelled() && needsUpdateResult.booleanValue()) {
            // The adapter is cast to BaseAdapter to reach notifyDataSetChanged; a null adapter
            // skips the refresh.
            BaseAdapter adapter = (BaseAdapter) audio.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}

// Synchronizes the cache state to the playing state in the background
